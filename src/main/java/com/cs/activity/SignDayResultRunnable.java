/*
 * Runs on the UI thread with the sign-in result. Code "1" parses the reply into GetQdSum, shows
 * the earned coins in a toast and calls loadSignInfo with the same token, so the tiles and
 * counters are redrawn from the server. Any other code only shows a come-back-tomorrow toast and
 * leaves the calendar unchanged.
 */
package com.cs.activity;

import android.widget.Toast;

import com.cs.entity.GetQdSum;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

class SignDayResultRunnable implements Runnable {
             final   SignDayCallback callback;
           final   String code;
           final   JSONObject jsonObject;

    SignDayResultRunnable( SignDayCallback callback, String code, JSONObject jsonObject) {
        this.callback = callback;
        this.code = code;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        if (code.equals("1")) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(int.class, new IntTypeAdapter())
                    .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                    .create();
            GetQdSum getQdSum = gson.fromJson(jsonObject.toString(), GetQdSum.class);
            int coin = getQdSum.getData().getCoin();
            Toast.makeText(callback.activity, "签到成功获得" + coin + "金币", Toast.LENGTH_SHORT).show();
            // Reloading rebuilds signDayList, so the tile just signed is refused on later taps.
            callback.activity.loadSignInfo(callback.token);
        } else {
            Toast.makeText(callback.activity, "明天再来吧~", Toast.LENGTH_SHORT).show();
        }
    }
}
