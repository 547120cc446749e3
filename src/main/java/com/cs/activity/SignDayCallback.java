/*
 * Handles the sign-in reply on OkHttp's worker thread: reads the body, extracts "code" and hands
 * both, on the UI thread, to SignDayResultRunnable. The fields keep the activity and token so a
 * successful result can reload the calendar.
 */
package com.cs.activity;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import org.json.JSONObject;

class SignDayCallback implements Callback {
    final   Activity_QianDao activity;
            final   String token;

    SignDayCallback(Activity_QianDao activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    /**
     * A failed request shows nothing and leaves the calendar unchanged.
     */
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String s = response.body().string();
        try {
            final JSONObject jsonObject= new JSONObject(s);
            // A missing "code" field or invalid JSON throws here, and the catch only prints the
            // error.
            final String code = jsonObject.get("code").toString();
            activity.runOnUiThread(new SignDayResultRunnable( this, code, jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
