package com.cs.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Handles what the push service answers to the alias, tag and mobile number operations: each
 * result is logged, with what was set or with the error code.
 */
public class JPushManager {
    private static final String TAG = "JPushManager";
    private static final JPushManager instance = new JPushManager();

    public static JPushManager getInstance() {
        return instance;
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        log("alias", message, message.alias);
    }

    public void handleTagResult(Context context, JPushMessage message) {
        log("tags", message, String.valueOf(message.tags));
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        log("tag check", message, message.checkTag + (message.tagCheckStateResult ? " is bound" : " is not bound"));
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        log("mobile number", message, message.mobileNumber);
    }

    private void log(String operation, JPushMessage message, String value) {
        if (message.errorCode == 0) {
            Log.i(TAG, operation + " ok: " + value);
        } else {
            Log.e(TAG, operation + " failed, errorCode=" + message.errorCode);
        }
    }
}
