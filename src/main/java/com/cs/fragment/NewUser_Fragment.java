/*
 * Loads a paged list of users from the server, with the request flag isnew set, and shows it in a
 * RecyclerView inside a pull-to-refresh layout. onCreateView reads the token from the "user"
 * SharedPreferences and wires the refresh and load-more listeners, and onResume starts the first
 * load. Every load goes through getIndexFjData, whose refresh argument (0 initial, 1
 * pull-to-refresh, 2 load more) decides whether the adapter is rebuilt, the shared list is
 * replaced in place, or the list is appended. Network callbacks arrive on a background thread and
 * move to the UI thread with runOnUiThread before touching views. Tapping a row either opens the
 * details screen directly or first asks the server for a free-view count, and the row's action
 * button opens a one-to-one chat.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cs.R;
import com.cs.activity.ChatActivity;
import com.cs.activity.Details_Activity;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.adapter.FuJinAdapter;
import com.cs.dialog.VipPopupWindow;
import com.cs.entity.GetIndexEntity;
import com.cs.entity.IndexEntity;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUser_Fragment extends Fragment {
    private View parentView = null;
    private SmartRefreshLayout refreshLayout;  //创建智能下拉刷新控件
    /**
     * One-based page number. Load more increments it before the request, and a failed load more
     * decrements it again.
     */
    private int page=1;//默认加载页面
    private int size=10;//默认显示数量
    private FuJinAdapter fuJinAdapter; //列表数据适配器
    private RecyclerView recy_list; //创建RecyclerView布局
    /**
     * The adapter holds this same list object. Refresh and load more change it in place so that
     * notifyDataSetChanged shows the new rows. An initial load replaces it with the parsed server
     * list and builds a new adapter over that object.
     */
    private List<GetIndexEntity.DataBean.ListBean> list;
    private String token;
    private String username;
    /**
     * Set in onCreateView and set again to the same "user" file when a chat is opened. The click
     * handlers read sex, VIP and expiry values from it.
     */
    private SharedPreferences sp;

    //请求数据，refresh: 0 加载，1 下拉刷新，2 加载更多
    private void getIndexFjData(int page, int size, final int refresh){
        //okhttp
        OkHttpClient client = new OkHttpClient();
        //创建map集合
        Map<String,Object> map = new HashMap<>();
        // With page 2 and size 10 the body is a JSON object holding page 2, size 10 and isnew as
        // the string "1". HashMap gives no fixed key order.
        map.put("page",page); //页面
        map.put("size",size); //条数
        map.put("isnew","1"); //是否是新用户
        //将集合map转为字符串，并以json格式发送
        Gson gson = new Gson();
        String jsonBodyStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(jsonBodyStr));
        Request.Builder requestBuilder = new Request.Builder();
        // The token comes from preferences and is an empty string if none was stored.
        Request request = requestBuilder.url("https://api.service.example//rest/user_v1_search")
                .addHeader("token",token)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so every view
        // change below is posted to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The fragment may be detached by the time the reply arrives. getActivity() is
                // then null, and the reply is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only refresh and load more have a spinner to stop. An initial load (0)
                        // fails silently.
                        if (refresh == 1){
                            refreshLayout.finishRefresh(false); //刷新布局
                        }else if (refresh == 2){
                            // This undoes the increment made in onLoadMore, so the next attempt
                            // asks for the same page again. For example, page 2 becomes 3 on load
                            // more, goes back to 2 on failure, and the retry asks for 3 again.
                            NewUser_Fragment.this.page--;
                            refreshLayout.finishLoadMore(false); //完成加载
                        }
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                // string() consumes the body, so it can be read only once. The same text feeds the
                // log and the JSON parse.
                String result = response.body().string();
                Log.i("shuaxin",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);//得到返回json中的对象
                    String code=jsonObject.get("code").toString();//得到code
                    // code is compared as text, so the server may send it as a number or a string.
                    // The branches are "1" success, "-2" login needed and "-1" no more data. Any
                    // other code does nothing.
                    if(code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //用IntTypeAdapter解析int和Integer字段
                                GetIndexEntity getIndexEntity = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create()
                                        .fromJson(jsonObject.toString(), GetIndexEntity.class);
                                // If a refresh or load more succeeds before any initial load has
                                // built an adapter, one is created over the current list. This
                                // gives the notify calls below a target.
                                if (refresh != 0 && fuJinAdapter == null){
                                    fuJinAdapter = new FuJinAdapter(getActivity(),list);
                                    recy_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    recy_list.setAdapter(fuJinAdapter);
                                }
                                if (refresh == 0){ //onResume时执行这一部分，加载数据
                                    // An initial load discards any earlier rows and pages. The new
                                    // adapter and layout manager replace the old ones.
                                    list= getIndexEntity.getData().getList();
                                    //设置适配器
                                    fuJinAdapter = new FuJinAdapter(getActivity(),list);
                                    //完成对RecyclerView加载内容的布局管理
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recy_list.setLayoutManager(layoutManager);
                                    recy_list.setAdapter(fuJinAdapter);//设置列表数据适配器
                                }else if (refresh == 1){ //刷新数据
                                    // Clearing and refilling the same object keeps the adapter's
                                    // reference valid. Assigning a new list here would leave the
                                    // adapter showing stale rows.
                                    list.clear();
                                    list.addAll(getIndexEntity.getData().getList());
                                    if (fuJinAdapter != null){
                                        //刷新数据
                                        fuJinAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishRefresh(); //刷新布局
                                }else if (refresh == 2){//加载更多
                                    // Rows are appended. For example, 10 rows from page 1 plus 10
                                    // from page 2 gives 20 rows.
                                    list.addAll(getIndexEntity.getData().getList());
                                    if (fuJinAdapter != null){
                                        //刷新数据
                                        fuJinAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishLoadMore(); //完成加载
                                }
                                // Listeners are set again after every successful reply because an
                                // initial load creates a new adapter that has none.
                                if (fuJinAdapter != null){
                                    fuJinAdapter.setItemClickListener(new FuJinAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String id, int pos) {
                                            // Defaults when nothing is stored are sex 0, exptime 0
                                            // and isvip as an empty string.
                                            int people_sex = sp.getInt("sex",0);
                                            long exptime = sp.getLong("exptime",0L);
                                            // exptime is compared in seconds, so the current
                                            // milliseconds are divided by 1000.
                                            long time = System.currentTimeMillis()/1000;
                                            String vip = sp.getString("isvip","");
                                            // Sex 2 always goes straight to details. Anyone else
                                            // needs isvip "1" and a current time before exptime.
                                            // For example, with exptime 1000 a time of 999 opens
                                            // details, while a time of 1000 falls to
                                            // getUserMsgNum.
                                            if (people_sex==2){
                                                Intent intent=new Intent(getActivity(),Details_Activity.class);
                                                intent.putExtra("fuserid",id);
                                                startActivity(intent);
                                            }else {
                                                if(!vip.equals("1") || time>=exptime){
                                                    getUserMsgNum(id);
                                                }else {
                                                    Intent intent=new Intent(getActivity(),Details_Activity.class);
                                                    intent.putExtra("fuserid",id);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                }
                                if (fuJinAdapter != null){
                                    fuJinAdapter.setActionListener(new FuJinAdapter.OnActionClickListener() {
                                        @Override
                                        public void onClick(int pos, String id, int is_cancel, String name, String avatar) {
                                            // Builds a one-to-one (C2C) chat with the tapped
                                            // user's id and name, then starts ChatActivity with
                                            // it.
                                            ChatInfo info = new ChatInfo();
                                            info.setType(TIMConversationType.C2C);
                                            info.setId(id);
                                            info.setChatName(name);
                                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                                            intent.putExtra("chatInfo", info);
                                            intent.putExtra("getliwu","0");
                                            // avatar is treated as a relative path and appended to
                                            // the media host's base URL.
                                            intent.putExtra("dfuserimg", "http://media.service.example/" + avatar);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Saves the chat partner's id under "lwuserid".
                                            // commit() writes synchronously, so the value is
                                            // stored before ChatActivity starts and may read it.
                                            sp = getActivity().getSharedPreferences("user",
                                                    Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("lwuserid",id);
                                            Log.i("lwuserid",id);
                                            editor.commit();
                                            startActivity(intent);
                                            if(is_cancel!=0){
                                                Log.i("lwuserid", "testtest");
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }else if(code.equals("-2")){
                        // Code "-2" opens the login screen. This call runs straight from the
                        // network callback rather than through runOnUiThread.
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), Login_GetCode_Activity.class);
                        startActivity(intent);
                    }else if(code.equals("-1")){
                        // Code "-1" marks the end of the data: the footer shows that there is no
                        // more data, and page is not decremented.
                        if(refreshLayout!=null){
                            refreshLayout.finishLoadMoreWithNoMoreData(); //完成加载
                        }

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "code" is only printed. The list and the refresh
                    // layout are left as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * postion is the id of the tapped user and is only passed on to the details screen. The
     * request body is an empty JSON object, and the caller is identified only by the token header.
     */
    private void getUserMsgNum(String postion){
        OkHttpClient client = new OkHttpClient();
        //创建map集合
        Map<String,Object> map = new HashMap<>();
        //将集合map转为字符串，并以json格式发送
        Gson gson = new Gson();
        String jsonBodyStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(jsonBodyStr));
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url("https://api.service.example/rest/user_v1_updateSeeDetailNum")
                .addHeader("token",token)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                String result = response.body().string();
                try {
                    JSONObject jsonObject=new JSONObject(result);//得到返回json中的对象
                    String code=jsonObject.get("code").toString();//得到code
                    if(code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IndexEntity indexEntity = new Gson().fromJson(jsonObject.toString(), IndexEntity.class);
                                // The free-view count decides the screen. For example, 3 opens
                                // Details_Activity, while 0 or a negative number opens
                                // VipPopupWindow.
                                if(indexEntity.getData().getSee_detail_free_num() >0){
                                    Log.i("postion",indexEntity.getData().getSee_detail_free_num()+"---");
                                    Intent intent = new Intent(getActivity(), Details_Activity.class);
                                    intent.putExtra("fuserid",postion);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),VipPopupWindow.class);
                                    startActivity(intent);
                                }
                            }
                        });
                    }else if(code.equals("-2")){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), Login_GetCode_Activity.class);
                        startActivity(intent);
                    }else {
                        // Any code other than "1" or "-2" also opens the VIP popup.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),VipPopupWindow.class);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts fuserid to the like-cancel endpoint. On success it redraws row itemid, and otherwise
     * it shows the server's msg as a toast.
     */
    private void postIsCancel(String id,int itemid) {
        //okhttp
        OkHttpClient client = new OkHttpClient();
        //创建map集合
        Map<String,Object> map = new HashMap<>();
        map.put("fuserid",id); //用户id
        //将集合map转为字符串，并以json格式发送
        Gson gson = new Gson();
        String jsonBodyStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(jsonBodyStr));
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url("https://api.service.example//rest/user_v1_likeCancel")
                .addHeader("token",token) //防伪标记
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);//最外部对象
                    String code = jsonObject.get("code").toString();
                    // msg is read before the branch, so a reply without "msg" throws JSONException
                    // even when code is "1", and neither branch runs.
                    String msg = jsonObject.get("msg").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // fuJinAdapter must already exist. itemid is an adapter position
                                // in the current list.
                                fuJinAdapter.notifyItemChanged(itemid);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept in parentView so that lookups and the return value share one
        // inflated layout.
        parentView = inflater.inflate(R.layout.fragment_newuser,container,false);
        recy_list = parentView.findViewById(R.id.recy_list);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        // token and username are read once here. A token saved later is picked up only when the
        // view is created again.
        sp = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        token = sp.getString("token","");
        username = sp.getString("username", "");
        // Starts empty so that a refresh or load more before the first reply has a list to fill.
        // An initial load replaces it.
        list = new ArrayList<>();
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 with 10 rows and replaces the list
                // contents.
                page=1;
                size=10;
                getIndexFjData(page, size, 1);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request. getIndexFjData decrements it if the request
                // fails.
                page ++;
                getIndexFjData(page, size, 2);
            }
        });
        return parentView;
    }
    //在这里调用获取数据函数
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with refresh 0. This rebuilds the adapter and drops any pages
        // added by load more.
        page = 1;
        getIndexFjData(page, size, 0);
    }
}
