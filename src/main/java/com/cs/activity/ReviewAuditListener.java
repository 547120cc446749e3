/*
 * Handles the like control on a review by toggling its approval. An isagree of 1 calls the refuse
 * endpoint and any other value calls the agree endpoint, both through auditReview with the
 * DetailCallback's postId.
 */
package com.cs.activity;

import com.cs.adapter.PingLunAdapter;

class ReviewAuditListener implements PingLunAdapter.OnLikeClickListener {

	final DetailRenderTask renderTask;

	ReviewAuditListener(DetailRenderTask renderTask) {
		this.renderTask = renderTask;
	}

	@Override public void onLikeClick(int reviewId, int isagree) {
		if (isagree == 1) {
			String refuseUrl = "https://api.postapp.example//rest/post_v1_reviewRefuse";
			// The int review id is sent as text, so 42 becomes "42" in the JSON body.
			renderTask.callback.activity.auditReview(String.valueOf(reviewId), renderTask.callback.postId, refuseUrl);
		} else {
			String authUrl = "https://api.postapp.example//rest/post_v1_reviewAgree";
			renderTask.callback.activity.auditReview(String.valueOf(reviewId), renderTask.callback.postId, authUrl);
		}
	}
}
