/*
 * A tap on a review points the activity's shared input dialog at that review. The send listener
 * installed here carries the review id, so the next text sent becomes a reply to it.
 */
package com.cs.activity;

import com.cs.adapter.PingLunAdapter;

class ReplyClickListener implements PingLunAdapter.OnReviewClickListener {

	final DetailRenderTask renderTask;

	ReplyClickListener(DetailRenderTask renderTask) {
		this.renderTask = renderTask;
	}

	@Override public void onReviewClick(String id, String userId) {
		renderTask.callback.activity.inputDialog.setOnTextSendListener(new ReplySendListener(this, id));
		renderTask.callback.activity.inputDialog.show();
	}
}
