/*
 * Applies a coin record reply on the main thread according to the request's mode. Mode 0 installs
 * the returned list and a new adapter, mode 1 replaces the rows and mode 2 appends them, and the
 * last two end their refresh or load-more indicator. Code -2 opens the login screen and closes
 * this one, and any other code shows the network toast.
 */
package com.cs.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cs.adapter.MyMoneyListAdapter;
import com.cs.entity.GetMoneyLog;
import com.google.gson.Gson;

import org.json.JSONObject;

class MoneyLogUiTask implements Runnable {
  final MoneyLogCallback callback;
  final String code;
  final JSONObject json;

  MoneyLogUiTask(MoneyLogCallback callback, String code, JSONObject json) {
    this.callback = callback;
    this.code = code;
    this.json = json;
  }

  @Override
  public void run() {
    if (this.code.equals("1")) {
      GetMoneyLog moneyLog = (new Gson()).fromJson(this.json.toString(), GetMoneyLog.class);
      // A refresh or load more after a failed first load has no adapter yet, so one is made on the
      // empty dataList created in onCreate.
      if (this.callback.mode != 0 && this.callback.activity.adapter == null) {  // the first load failed
        this.callback.activity.adapter = new MyMoneyListAdapter(this.callback.activity, this.callback.activity.dataList);
        this.callback.activity.recyclerView.setAdapter(this.callback.activity.adapter);
      }
      if (this.callback.mode == 0) {
        // Unlike the liked-users screen, no layout manager is set here because onCreate already
        // set one.
        this.callback.activity.dataList = moneyLog.getData().getList();
        this.callback.activity.adapter = new MyMoneyListAdapter(this.callback.activity, moneyLog.getData().getList());
        this.callback.activity.recyclerView.setAdapter(this.callback.activity.adapter);
      } else if (this.callback.mode == 1) {
        this.callback.activity.dataList.clear();
        this.callback.activity.dataList.addAll(moneyLog.getData().getList());
        this.callback.activity.adapter.notifyDataSetChanged();
        this.callback.activity.refreshLayout.finishRefresh();
      } else if (this.callback.mode == 2) {
        this.callback.activity.dataList.addAll(moneyLog.getData().getList());
        this.callback.activity.adapter.notifyDataSetChanged();
        this.callback.activity.refreshLayout.finishLoadMore();
      } 
    } else if (this.code.equals("-2")) {
      Intent intent = new Intent();
      intent.setClass(this.callback.activity, Login_GetCode_Activity.class);
      this.callback.activity.startActivity(intent);
      this.callback.activity.finish();
    } else {
      Toast.makeText(this.callback.activity, "网络异常~退出后再试试", Toast.LENGTH_SHORT).show();
    } 
  }
}
