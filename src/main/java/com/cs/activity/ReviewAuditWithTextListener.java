/*
 * Applies the same approval toggle to items in a reply list: isagree 1 refuses and any other value
 * agrees. The id arrives as a string and is passed on unchanged, along with the DetailCallback's
 * postId.
 */
package com.cs.activity;

import com.cs.adapter.PingLunAdapter;

class ReviewAuditWithTextListener implements PingLunAdapter.OnReplyItemClickListener {

	final DetailRenderTask renderTask;

	ReviewAuditWithTextListener(DetailRenderTask renderTask) {
		this.renderTask = renderTask;
	}

	@Override public void onReplyItemClick(String id, int isagree, String userId) {
		if (isagree == 1) {
			String refuseUrl = "https://api.postapp.example//rest/post_v1_reviewRefuse";
			renderTask.callback.activity.auditReview(id, renderTask.callback.postId, refuseUrl);
		} else {
			String authUrl = "https://api.postapp.example//rest/post_v1_reviewAgree";
			renderTask.callback.activity.auditReview(id, renderTask.callback.postId, authUrl);
		}
	}
}
