/*
 * Receives the agree or refuse response on OkHttp's thread and reads its code. It posts a
 * ReviewSubmitTask with the code and JSON to the UI thread for every parsable response, whatever
 * the code, and leaves the task to decide what the code means. Network failures and unparsable
 * bodies are dropped.
 */
package com.cs.activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewSubmitCallback implements Callback {

	final Activity_DtDetails activity;

	final String postId;

	ReviewSubmitCallback(Activity_DtDetails activity, String postId) {
		this.activity = activity;
		this.postId = postId;
	}

	@Override public void onFailure(Call call, IOException e) {
	}

	@Override public void onResponse(Call call, Response response) throws IOException {
		final String data = response.body().string();
		try {
			JSONObject json = new JSONObject(data);
			String code = json.get("code").toString();
			activity.runOnUiThread(new ReviewSubmitTask(this, code, json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
