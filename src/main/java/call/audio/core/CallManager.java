package call.audio.core;

import com.audiocall.model.AudioCall;

/** The voice-call engine as the incoming-call service holds it (AudioCallImpl). */
public interface CallManager extends AudioCall {
    /** Listens to the IM signalling, so that invitations arrive. */
    void init();
}
