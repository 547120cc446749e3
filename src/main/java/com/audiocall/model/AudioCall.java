package com.audiocall.model;

import java.util.List;

/** A call engine: AudioCallImpl for voice calls, call.video.PlayerHolder for video calls. */
public interface AudioCall {
    void addListener(AudioCallListener listener);

    void removeListener(AudioCallListener listener);

    /** Invites the users; groupId "" invites each one by one. */
    void groupCall(List<String> userIds, String groupId);

    void accept();

    void reject();

    void hangup();

    void setMute(boolean isMute);

    void setHandsFree(boolean isHandsFree);
}
