/*
 * Handles taps on rows of the liked-users list and reaches the screen through the UI task that
 * created it. A row tap opens the profile at once when the stored sex is 2, or when isvip is "1"
 * and the stored expiry time in seconds is still ahead. Otherwise it defers to checkDetailAccess,
 * and a like tap goes straight to changeLike.
 */
package com.cs.activity;

import android.content.Intent;

import com.cs.adapter.MyLikeAdapter;

class LikeItemClickHandler implements MyLikeAdapter.OnUserItemClickListener, MyLikeAdapter.OnLikeClickListener {
  final LikeListUiTask uiTask;

  LikeItemClickHandler(LikeListUiTask uiTask) {
    this.uiTask = uiTask;
  }

  @Override
  public void onItemClick(String userId, int position) {
    int sex = this.uiTask.callback.activity.prefs.getInt("sex", 0);
    long expireTime = this.uiTask.callback.activity.prefs.getLong("exptime", 0L);
    // Converted to seconds to match exptime: with exptime 1700 and now 1699 the VIP counts as not
    // yet expired.
    long now = System.currentTimeMillis() / 1000L;
    String isVip = this.uiTask.callback.activity.prefs.getString("isvip", "");
    if (sex == 2) {
      Intent intent = new Intent(this.uiTask.callback.activity, Details_Activity.class);
      intent.putExtra("fuserid", userId);
      this.uiTask.callback.activity.startActivity(intent);
    } else if (isVip.equals("1") && now < expireTime) {
      Intent intent = new Intent(this.uiTask.callback.activity, Details_Activity.class);
      intent.putExtra("fuserid", userId);
      this.uiTask.callback.activity.startActivity(intent);
    } else {
      this.uiTask.callback.activity.checkDetailAccess(userId);
    }
  }

  @Override
  public void onLikeClick(int position, String userId, int likeBtn) {
    this.uiTask.callback.activity.changeLike(position, userId, likeBtn);
  }
}
