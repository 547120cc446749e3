/*
 * Receives the post-detail response on OkHttp's thread and reads its code. Only code 1 posts a
 * DetailRenderTask to the activity's UI thread. The postId it keeps is what the review listeners
 * later use for replies and audits. Other codes, network failures and bad JSON leave the screen
 * unchanged.
 */
package com.cs.activity;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class DetailCallback implements Callback {
	final Activity_DtDetails activity;

	final String postId;

	DetailCallback(Activity_DtDetails activity, String postId) {
		this.activity = activity;
		this.postId = postId;
	}

	@Override public void onFailure(Call call, IOException e) {
	}

	@Override public void onResponse(Call call, Response response) throws IOException {
		// The raw body is logged before parsing, so it also shows up when the JSON is invalid.
		final String data = response.body().string();
		Log.i("data", data);
		try {
			JSONObject json = new JSONObject(data);
			String code = json.get("code").toString();
			if (code.equals("1")) {
				activity.runOnUiThread(new DetailRenderTask(this, json));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
