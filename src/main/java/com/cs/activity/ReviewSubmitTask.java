/*
 * On the UI thread, acts only on code 1. It parses the response as PlEntity with IntTypeAdapter
 * for int fields, then reloads the post detail for the callback's postId, so the review list is
 * rebuilt. Other codes leave the screen unchanged.
 */
package com.cs.activity;

import com.cs.entity.PlEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

class ReviewSubmitTask implements Runnable {

	final ReviewSubmitCallback callback;

	final String code;

	final JSONObject json;

	ReviewSubmitTask(ReviewSubmitCallback callback, String code, JSONObject json) {
		this.callback = callback;
		this.code = code;
		this.json = json;
	}

	@Override public void run() {
		if (code.equals("1")) {
			Gson gson = new GsonBuilder().
				registerTypeAdapter(int.class, new IntTypeAdapter()).
				registerTypeAdapter(Integer.class, new IntTypeAdapter()).
				create();
			PlEntity plEntity = gson.fromJson(json.toString(), PlEntity.class);
			// The reload goes back through DetailCallback and DetailRenderTask, which replace the
			// adapter and reattach all listeners.
			callback.activity.loadPostDetail(callback.postId);
		}
	}
}
