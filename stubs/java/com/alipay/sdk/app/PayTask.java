/*
 * Stand-in for the Alipay SDK's PayTask: billing can't be had here. pay() hands the signed order
 * string to the cashier that the server stand-in plays and returns its result string, as the Alipay
 * app would after the user paid or left. The cashier answers unpaid ("6001") unless the order was
 * paid; without an answer the result is unpaid too.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks until the cashier answers: call it off the main thread. */
    public String pay(String orderInfo, boolean showLoading) {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), orderInfo);
        Request request = new Request.Builder().url("http://mapi.alipay.example/gateway.do").post(body).build();
        try {
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (Exception e) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
    }
}
