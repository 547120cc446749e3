/*
 * Receives the liked-users page reply on OkHttp's background thread. On a network failure it ends
 * the running refresh or load more as failed, rolls back the page step taken for load more, and
 * shows a toast. A reply is parsed for its code and handed to LikeListUiTask on the main thread.
 */
package com.cs.activity;

import android.util.Log;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

class LikeListCallback implements Callback {
  final Activity_MyLike activity;
  
  // 0：首次加载，1：下拉刷新，2：加载更多
  final int mode;
  
  LikeListCallback(Activity_MyLike activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }
  
  @Override
  public void onFailure(Call call, IOException e) {
    this.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mode == 1) {
          activity.refreshLayout.finishRefresh(false);
        } else if (mode == 2) {
          // Undoes the increment made before the load-more request, so the next try asks for the
          // same page.
          activity.currentPage--;
          activity.refreshLayout.finishLoadMore(false);
        }
        Toast.makeText(activity, "网络异常~退出后再试试", Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  @Override
  public void onResponse(Call call, Response response) throws IOException {
    String body = response.body().string();
    Log.i("data", body);
    try {
      JSONObject object = new JSONObject(body);
      String code = object.get("code").toString();
      this.activity.runOnUiThread(new LikeListUiTask(this, code, object));
    } catch (Exception exception) {
      // A body that is not JSON or has no code field ends here with a printed stack trace.
      exception.printStackTrace();
    } 
  }
}
