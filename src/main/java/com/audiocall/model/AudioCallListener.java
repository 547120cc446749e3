/*
 * Lists the thirteen callbacks the call engines fire. Implement them all, or extend
 * CallManagerListener, which maps the renamed ones onto its own names.
 */
package com.audiocall.model;

import java.util.List;
import java.util.Map;

/** The events of a call engine, on the main thread. */
public interface AudioCallListener {
    void onError(int code, String msg);

    /**
     * callType is the receiving engine's own type: 1 for voice, 2 for video.
     */
    void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType);

    void onInviteeListUpdate(List<String> userIdList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    void onCallingCancel();

    void onCallingTimeout();

    void onCallEnd();

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);
}
