/*
 * Handles taps on an avatar inside a reply row with the same rules as AuthorClickListener. Same
 * sex is ignored, and sex 2 opens Details_Activity directly. Other viewers need an unexpired VIP
 * flag; without one the tap goes through checkDetailAccess.
 */
package com.cs.activity;

import android.content.Intent;

import com.cs.adapter.PingLunAdapter;

class ProfileClickListener implements PingLunAdapter.OnReplyAvatarClickListener {

	final DetailRenderTask renderTask;

	ProfileClickListener(DetailRenderTask renderTask) {
		this.renderTask = renderTask;
	}

	@Override public void onReplyAvatarClick(String userId1, int talent_sex) {
		// 同性
		if (renderTask.callback.activity.userSex == talent_sex) {
			return;
		}

		Intent intent;
		if (renderTask.callback.activity.userSex == 2) {
			intent = new Intent(renderTask.callback.activity, Details_Activity.class);
			intent.putExtra("fuserid", userId1);
			renderTask.callback.activity.startActivity(intent);
			return;
		}
		// exptime is in seconds, matching currentTimeMillis divided by 1000; a missing value of 0
		// never counts as unexpired.
		long exptime = renderTask.callback.activity.prefs.getLong("exptime", 0);
		long time = System.currentTimeMillis() / 1000;
		String isvip = renderTask.callback.activity.prefs.getString("isvip", "");
		// VIP
		if (isvip.equals("1") && (time < exptime)) {
			//满足条件直接进入
			intent = new Intent(renderTask.callback.activity, Details_Activity.class);
			intent.putExtra("fuserid", userId1);
			renderTask.callback.activity.startActivity(intent);
		} else {
			renderTask.callback.activity.checkDetailAccess(userId1);
		}
	}
}
