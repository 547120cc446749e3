package call.audio.core;

import android.content.Context;

import com.audiocall.model.AudioCallImpl;

/** Holds the one voice-call engine of the process, the one that the call screen uses. */
public class CallManagerHolder {

    public static CallManager getInstance(Context context) {
        return AudioCallImpl.getInstance(context);
    }

    public static void destroyInstance() {
        AudioCallImpl.destroyInstance();
    }
}
