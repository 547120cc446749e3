/*
 * Applies a liked-users reply on the main thread, chosen by mode: a first load replaces dataList
 * and builds a new adapter, a refresh clears and refills the list, and a load more appends to it.
 * A code of -2 sends the user to the login screen and closes this one. After each reply with code
 * 1 the row and like listeners are attached again, so whichever adapter is current has them.
 */
package com.cs.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.cs.adapter.MyLikeAdapter;
import com.cs.entity.GetIndexEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

class LikeListUiTask implements Runnable {
  final LikeListCallback callback;

  final String code;

  final JSONObject json;

  LikeListUiTask(LikeListCallback callback, String code, JSONObject json) {
    this.callback = callback;
    this.code = code;
    this.json = json;
  }

  @Override
  public void run() {
    if (this.code.equals("1")) {
      // IntTypeAdapter is registered for both int and Integer, so both primitive and boxed int
      // fields in GetIndexEntity go through it.
      Gson gson = (new GsonBuilder()).registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
      GetIndexEntity indexEntity = gson.fromJson(this.json.toString(), GetIndexEntity.class);
      // If the first load never succeeded there is no adapter yet; one is built on the existing
      // empty dataList so the clear or addAll and notify below have something to act on.
      if (this.callback.mode != 0 && this.callback.activity.adapter == null) {  // the first load failed
        this.callback.activity.adapter = new MyLikeAdapter(this.callback.activity, this.callback.activity.dataList);
        this.callback.activity.recyclerView.setLayoutManager(new LinearLayoutManager(this.callback.activity, LinearLayoutManager.VERTICAL, false));
        this.callback.activity.recyclerView.setAdapter(this.callback.activity.adapter);
      }
      if (this.callback.mode == 0) {
        // The list from the reply becomes dataList itself and the adapter is built on it, so later
        // refreshes and appends change the adapter's rows in place.
        this.callback.activity.dataList = indexEntity.getData().getList();
        this.callback.activity.adapter = new MyLikeAdapter(this.callback.activity, this.callback.activity.dataList);
        this.callback.activity.recyclerView.setLayoutManager(new LinearLayoutManager(this.callback.activity, LinearLayoutManager.VERTICAL, false));
        this.callback.activity.recyclerView.setAdapter(this.callback.activity.adapter);
      } else if (this.callback.mode == 1) {
        this.callback.activity.dataList.clear();
        this.callback.activity.dataList.addAll(indexEntity.getData().getList());
        this.callback.activity.adapter.notifyDataSetChanged();
        this.callback.activity.refreshLayout.finishRefresh();
      } else if (this.callback.mode == 2) {
        this.callback.activity.dataList.addAll(indexEntity.getData().getList());
        this.callback.activity.adapter.notifyDataSetChanged();
        this.callback.activity.refreshLayout.finishLoadMore();
      } 
      if (this.callback.activity.adapter != null)
        this.callback.activity.adapter.setItemClickListener(new LikeItemClickHandler(this)); 
      if (this.callback.activity.adapter != null)
        this.callback.activity.adapter.setLikeListener(new LikeItemClickHandler(this));
    } else if (this.code.equals("-2")) {
      Intent intent = new Intent();
      intent.setClass(this.callback.activity, Login_GetCode_Activity.class);
      this.callback.activity.startActivity(intent);
      // The screen is also closed here, while the -2 branch in checkDetailAccess leaves it open.
      this.callback.activity.finish();
    } 
  }
}
