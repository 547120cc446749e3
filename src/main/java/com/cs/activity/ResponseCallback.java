/*
 * Completes one list request for Get_SyJiFen_List and carries the mode the request was sent with.
 * On failure it ends the matching refresh or load-more indicator as failed, undoes the page step
 * for mode 2 and shows a toast. On a response it parses the body on the background thread and
 * hands the body and its code to UiUpdateTask on the UI thread.
 */
package com.cs.activity;

import android.widget.Toast;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

class ResponseCallback implements Callback{
  final int mode ;
  final Get_SyJiFen_List activity ;

  ResponseCallback(Get_SyJiFen_List activity, int mode) {
    this.activity = activity;
    this.mode = mode ;
  }


  @Override
  public void onFailure(Call call, IOException e) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Mode 0 has no indicator running, so only the toast follows.
        if (mode == 1) {
          activity.refreshLayout.finishRefresh(false);
        } else if (mode == 2) {
          activity.pageNum--;
          activity.refreshLayout.finishLoadMore(false);
        }
        Toast.makeText(activity, "网络异常~退出后再试试", Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    String string = response.body().string();

    try {
      JSONObject object = new JSONObject(string);

      final String code = object.get("code").toString() ;

      activity.runOnUiThread(new UiUpdateTask(this,code,object));

    }catch (Exception e){
      e.printStackTrace() ;
    }

  }
}
