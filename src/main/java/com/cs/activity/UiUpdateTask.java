/*
 * Applies one parsed list response to Get_SyJiFen_List on the UI thread, using the mode stored in
 * its ResponseCallback. Mode 0 replaces the list and builds a new adapter, mode 1 refills the list
 * in place, and mode 2 appends to it; modes 1 and 2 each end their indicator.
 */
package com.cs.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cs.adapter.MyJiFenListAdapter;
import com.cs.entity.GetMySyJfEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

class UiUpdateTask implements Runnable {

  final ResponseCallback callback ;
  final String code ;
  final JSONObject object ;

  UiUpdateTask(ResponseCallback callback, String code, JSONObject object) {
    this.callback = callback;
    this.code = code ;
    this.object = object ;
  }

  @Override
  public void run()
  {
    if(code.equals("1")){

      Gson gson = new GsonBuilder()
              .registerTypeAdapter(int.class, new IntTypeAdapter())
              .registerTypeAdapter(Integer.class, new IntTypeAdapter())
              .create();

      GetMySyJfEntity getMySyJfEntity = gson.fromJson(object.toString(), GetMySyJfEntity.class);

      // Refresh and load-more need an adapter to notify. When none exists yet, one is built over
      // the current list, which is the empty list from onCreate if mode 0 never succeeded.
      if(callback.mode != 0 && callback.activity.adapter == null){  // the first load failed
        callback.activity.adapter = new MyJiFenListAdapter(callback.activity, callback.activity.dataList);
        callback.activity.recyclerView.setLayoutManager(new LinearLayoutManager(callback.activity, RecyclerView.VERTICAL, false));
        callback.activity.recyclerView.setAdapter(callback.activity.adapter);
      }
      if(callback.mode == 0){

        // The adapter is built on this same list object, so the later clear and addAll calls in
        // modes 1 and 2 change what it shows.
        callback.activity.dataList = getMySyJfEntity.getData().getList() ;

        callback.activity.adapter = new MyJiFenListAdapter(callback.activity, callback.activity.dataList);

        callback.activity.recyclerView.setLayoutManager(new LinearLayoutManager(callback.activity, RecyclerView.VERTICAL, false));
        callback.activity.recyclerView.setAdapter(callback.activity.adapter);

      }else if(callback.mode == 1){

        // Clearing and refilling in place keeps the adapter's reference to the list valid.
        callback.activity.dataList.clear();
        callback.activity.dataList.addAll(getMySyJfEntity.getData().getList());
        callback.activity.adapter.notifyDataSetChanged();

        callback.activity.refreshLayout.finishRefresh();

      }else if(callback.mode == 2){

        // With 10 rows shown and a page of 10 returned, the list grows to 20 rows.
        callback.activity.dataList.addAll(getMySyJfEntity.getData().getList());
        callback.activity.adapter.notifyDataSetChanged();

        callback.activity.refreshLayout.finishLoadMore();

      }

    }else if(code.equals("-2")){

      // Code "-2" opens login and closes this screen. Any code other than "1" or "-2" changes
      // nothing.
      Intent intent = new Intent();
      intent.setClass(callback.activity, Login_GetCode_Activity.class);
      callback.activity.startActivity(intent);
      callback.activity.finish();
    }
  }


}
