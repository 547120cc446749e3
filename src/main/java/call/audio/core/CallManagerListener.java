/*
 * Gives the engine's callbacks new names. Each of the nine renamed AudioCallListener callbacks,
 * such as onUserEnter, gets a default body that calls its abstract counterpart, such as
 * onUserJoined. An implementer writes the nine new names plus the four callbacks left as they
 * were: onError, onInvited, onLineBusy and onUserAudioAvailable.
 */
package call.audio.core;

import com.audiocall.model.AudioCallListener;

import java.util.List;
import java.util.Map;

/** The call engine's events under the names that the incoming-call service uses. */
public interface CallManagerListener extends AudioCallListener {
    void onInviteeListUpdated(List<String> userIdList);

    void onUserJoined(String userId);

    void onUserLeft(String userId);

    void onUserRejected(String userId);

    void onNoResponse(String userId);

    void onCallCancelled();

    void onCallTimeout();

    void onCallEnded();

    void onUserVolume(Map<String, Integer> volumeMap);

    /**
     * AudioCallImpl fires the old names. Overriding one of these defaults therefore stops the
     * matching new method from being called.
     */
    default void onInviteeListUpdate(List<String> userIdList) {
        onInviteeListUpdated(userIdList);
    }

    default void onUserEnter(String userId) {
        onUserJoined(userId);
    }

    default void onUserLeave(String userId) {
        onUserLeft(userId);
    }

    default void onReject(String userId) {
        onUserRejected(userId);
    }

    default void onNoResp(String userId) {
        onNoResponse(userId);
    }

    default void onCallingCancel() {
        onCallCancelled();
    }

    default void onCallingTimeout() {
        onCallTimeout();
    }

    default void onCallEnd() {
        onCallEnded();
    }

    default void onUserVoiceVolume(Map<String, Integer> volumeMap) {
        onUserVolume(volumeMap);
    }
}
