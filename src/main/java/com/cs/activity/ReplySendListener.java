/*
 * Sends the dialog text as a reply to the stored review id. It uses the postId held by the
 * DetailCallback that rendered the list, and submitReply reloads the detail on success.
 */
package com.cs.activity;

import com.cs.dialog.InputTextMsgDialog;

class ReplySendListener implements InputTextMsgDialog.OnTextSendListener {

	final ReplyClickListener replyClickListener;

	final String reviewId;

	ReplySendListener(ReplyClickListener replyClickListener, String reviewId) {
		this.replyClickListener = replyClickListener;
		this.reviewId = reviewId;
	}

	@Override public void onTextSend(String msg) {
		DetailCallback callback = replyClickListener.renderTask.callback;
		callback.activity.submitReply(callback.postId, reviewId, msg);
	}
}
