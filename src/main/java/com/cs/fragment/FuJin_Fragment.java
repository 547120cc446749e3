/*
 * Loads a paged list of entries from a search endpoint into a RecyclerView inside a
 * pull-to-refresh layout. One loader method serves the first load on every resume, pull to refresh
 * and load more, and its id argument decides how the results merge into the shared list. OkHttp
 * delivers responses on a worker thread, and each view change is moved to the UI thread with
 * runOnUiThread. A successful list response can also show an in-app update prompt, and it attaches
 * the tap listeners that either open a details screen, ask the server for a free-view count, or
 * post a request that opens a chat on success. The token is read once in onCreateView and sent as
 * a header by every request, so onCreateView must have run before any request is made.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.cs.utils.PublicUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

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

/**
 * Keeps the list, adapter and paging counters as fields, because the refresh listeners, onResume
 * and the asynchronous callbacks all read and change them.
 */
public class FuJin_Fragment extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the framework; the views below are looked
     * up from it.
     */
    private View parentView = null;

    private RecyclerView recy_list;

    /**
     * Every refresh or load-more gesture must be ended with a finish call, or its indicator keeps
     * spinning; the loader's callbacks make those calls.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Read once from the "user" preferences and added as the "token" header on every request this
     * class sends.
     */
    private String token;
    private String username;

    /**
     * Backing list shared with the adapter. A first load (id 0) replaces this reference and builds
     * a new adapter. Refresh and load more change it in place, so the adapter that already holds
     * it sees the change after a notify.
     */
    private List<GetIndexEntity.DataBean.ListBean> list;
    private FuJinAdapter fuJinAdapter;

    /**
     * Current page, starting at 1. It is raised before a load-more request and lowered again if
     * that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Page size sent with each request; pull to refresh sets it back to 10.
     */
    private int size = 10;
    /**
     * Handle to the "user" preferences. Item taps read sex, isvip and exptime from it, and postMsg
     * writes to it.
     */
    private SharedPreferences sp;

    /**
     * Inflates the layout, reads the credentials and wires the refresh listeners. It loads no data
     * itself, because onResume does the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fujin_fragment_layout, container, false);

        recy_list = parentView.findViewById(R.id.recy_list);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);

        sp = getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
        this.token = sp.getString("token","");
        this.username = sp.getString("username","");

        // Starts empty, so a refresh or load more that finishes before any first load still has a
        // list to fill.
        list = new ArrayList<>();

        refreshLayout.setOnRefreshListener( new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull to refresh restarts from the first page and uses id 1, so the loader clears
                // the list before adding the new rows.
                page = 1;
                size = 10;
                getIndexFjData(page,size,1);
            }
        });
        refreshLayout.setOnLoadMoreListener( new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load more asks for the next page with id 2. For example, with page 2 shown, page
                // becomes 3; if the request fails it drops back to 2.
                page = page + 1;
                getIndexFjData(page,size,2);
            }
        });

        return parentView;
    }

    /**
     * Runs each time the fragment comes back to the front, for example on return from the details
     * screen. It reloads page 1 with id 0, which swaps in a fresh list and adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getIndexFjData(page,size,0);
    }

    // id: 0 = first load, 1 = pull to refresh, 2 = load more
    private void getIndexFjData(final int page, int size, final int id) {

        // Posts page and size as JSON with the token header. The page parameter hides the field,
        // so the failure handler reaches the field through FuJin_Fragment.this.page.
        OkHttpClient okHttpClient = new OkHttpClient();

        // For a load more after the first page, the body holds page 2 and size 10.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("size", size);
        String strEntity = new Gson().toJson(paramsMap);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(strEntity));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/user_v1_search")
                .addHeader("token",token)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        // The call runs asynchronously, and its callbacks run on an OkHttp worker thread. That is
        // why every view change below goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // The fragment may be detached by the time the callback fires. getActivity then
                // returns null, and the callback returns before it touches any view.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A first load (id 0) is not started by a refresh gesture, so only ids 1
                        // and 2 have an indicator to end, and here they end it as failed.
                        if (id == 1){
                            refreshLayout.finishRefresh(false);
                        }else if (id == 2){
                            // Undoes the page increment made in onLoadMore.
                            FuJin_Fragment.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                // The body can be read only once, so it is read into a string on the worker thread
                // and logged.
                final String result = response.body().string();
                Log.i("shuaxin",result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // The code is turned into a string whatever its JSON type, so a numeric 1 and
                    // the string "1" both match the checks below.
                    final String code = jsonObject.get("code").toString();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity can go away between posting this
                            // Runnable and running it.
                            if (getActivity() == null) return;
                            if (code.equals("1")){

                                // The custom adapter is registered for every int and Integer field
                                // of GetIndexEntity, including version_code.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                GetIndexEntity indexEntity = gson.fromJson(jsonObject.toString(), GetIndexEntity.class);

                                // The version check runs on every response with code 1, whatever
                                // the id. For example, with version 5 installed and version_code 6
                                // from the server, the prompt is shown; with equal values it is
                                // not.
                                int version_code = indexEntity.getData().getVersion_code();
                                int appVersionCode = PublicUtils.getAppVersionCode(getActivity());
                                String downUrl = indexEntity.getData().getDownUrl();
                                String update_content = indexEntity.getData().getUpdate_content();

                                if(appVersionCode<version_code){

                                    // The dialog title is a fixed prefix followed by the version
                                    // string from the same response.
                                    String title = "发现新版本" + indexEntity.getData().getVersion();

                                    // The update is optional, skips any Wi-Fi check and shows a
                                    // progress notification with the launcher icon.
                                    UpdateConfig updateConfig = new UpdateConfig();
                                    updateConfig.setForce(false);
                                    updateConfig.setCheckWifi(false);
                                    updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
                                    updateConfig.setShowNotification(true);

                                    // The dialog uses the app's own layout, not a built-in style.
                                    UiConfig customConfig = new UiConfig();
                                    customConfig.setUiType("CUSTOM");
                                    customConfig.setCustomLayoutId(Integer.valueOf(R.layout.updata_dialog_layout));

                                    // The shared instance is configured through its setters first,
                                    // and update() is called last, after every setting is in
                                    // place.
                                    update.UpdateAppUtils updateBuilder = update.UpdateAppUtils.getInstance();
                                    updateBuilder.apkUrl(downUrl);
                                    updateBuilder.updateTitle(title);
                                    updateBuilder.updateContent(update_content);
                                    updateBuilder.uiConfig(customConfig);
                                    updateBuilder.updateConfig(updateConfig);
                                    updateBuilder.setMd5CheckResultListener(new listener.Md5CheckResultListener() {
                                        @Override
                                        public void onResult(boolean success) {

                                        }
                                    });
                                    updateBuilder.setUpdateDownloadListener(new UpdateDownloadListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onDownload(int progress) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                                    updateBuilder.update();
                                }

                                // Covers a refresh or load more that arrives before any first load
                                // has built an adapter. For example, if the first load failed and
                                // the user pulls to refresh, the adapter is built here over the
                                // empty list, and the id 1 branch then fills it and notifies.
                                if (id != 0 && fuJinAdapter == null){
                                    fuJinAdapter = new FuJinAdapter(getActivity(), list);
                                    recy_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                                    recy_list.setAdapter(fuJinAdapter);
                                }
                                // A first load takes the server's list object as the new backing
                                // list and sets a new adapter and layout manager, which drops any
                                // pages shown before.
                                if (id == 0){
                                    list = indexEntity.getData().getList();
                                    fuJinAdapter = new FuJinAdapter(getActivity(), list);
                                    recy_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
                                    recy_list.setAdapter(fuJinAdapter);

                                }else if(id == 1){

                                    // Clearing and refilling keeps the same list instance that the
                                    // adapter holds, so notifyDataSetChanged is enough.
                                    list.clear();
                                    list.addAll(indexEntity.getData().getList());

                                    if (fuJinAdapter != null){
                                        fuJinAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishRefresh();

                                }else if (id == 2){

                                    // Appends the new page. For example, 10 rows plus a page of 10
                                    // gives 20 rows.
                                    list.addAll(indexEntity.getData().getList());

                                    if (fuJinAdapter != null){
                                        fuJinAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishLoadMore();
                                }

                                // Listeners are attached again after every success, because a
                                // first load may have replaced the adapter.
                                if (fuJinAdapter != null){
                                    fuJinAdapter.setItemClickListener(new FuJinAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String postion, int id) {
                                            // Access to details works in order. Sex 2 always opens
                                            // details. Otherwise isvip "1" opens details while the
                                            // current time in seconds is below exptime. Every
                                            // other case asks the server through getUserMsgNum.
                                            // For example, with exptime 1000, a current time of
                                            // 999 opens details, and a current time of 1000 goes
                                            // to the server.
                                            int sex = sp.getInt("sex",0);
                                            long exptime = sp.getLong("exptime",0);//到期时间
                                            long current = System.currentTimeMillis()/1000;
                                            String isvip = sp.getString("isvip","");
                                            if (sex == 2){
                                                Intent intent = new Intent(getActivity(),Details_Activity.class);
                                                intent.putExtra("fuserid",postion);
                                                startActivity(intent);
                                            }else if(isvip.equals("1")){
                                                if (current < exptime){
                                                    Intent intent = new Intent(getActivity(),Details_Activity.class);
                                                    intent.putExtra("fuserid",postion);
                                                    startActivity(intent);
                                                }else{
                                                    getUserMsgNum(postion);
                                                }
                                            }else{
                                                getUserMsgNum(postion);
                                            }
                                        }
                                    });
                                }

                                if (fuJinAdapter != null){
                                    fuJinAdapter.setActionListener(new FuJinAdapter.OnActionClickListener() {
                                        @Override
                                        public void onClick(int itemid ,String fuserid, int shibai, String name, String head) {
                                            // Only a shibai value of 0 sends the request; any
                                            // other value shows a message and sends nothing.
                                            if (shibai == 0){
                                                postMsg(itemid,fuserid,shibai,name,head);
                                            }else{
                                                Toast.makeText(getActivity(),"已经搭讪过啦~",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }

                            }else if (code.equals("-2")) {
                                // Code -2 opens the login screen.
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Login_GetCode_Activity.class);
                                startActivity(intent);
                            } else if (code.equals("-1")) {
                                // Code -1 tells the layout there is no more data, which stops
                                // further load-more gestures.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Parse errors are only printed, and the list is left as it was.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts an empty JSON object with the token, and the server's reply decides what opens. A free
     * count of 3 opens details for this entry. A count of 0 or less, or any code other than 1 or
     * -2, opens VipPopupWindow.
     */
    private void getUserMsgNum(final String postion) {
        OkHttpClient okHttpClient = new OkHttpClient();

        Map<String, Object> paramsMap = new HashMap<>();
        // An empty map serializes to {}, so only the token header tells the server who is asking.
        String strEntity = new Gson().toJson(paramsMap);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(strEntity));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example/rest/user_v1_updateSeeDetailNum")
                .addHeader("token",token)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                final String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    final String code = jsonObject.get("code").toString();
                    if (code.equals("1")){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent;
                                // Parsed with a plain Gson on the UI thread; only the free count
                                // from data is read.
                                IndexEntity selectivesEntity = new Gson().fromJson(jsonObject.toString(), IndexEntity.class);
                                if (selectivesEntity.getData().getSee_detail_free_num() <= 0){
                                    intent = new Intent();
                                    intent.setClass(getActivity(),VipPopupWindow.class);
                                }else{
                                    Log.i("postion",selectivesEntity.getData().getSee_detail_free_num()+"---");
                                    intent = new Intent(getActivity(),Details_Activity.class);
                                    intent.putExtra("fuserid",postion);
                                }
                                startActivity(intent);
                            }
                        });

                    }else if(code.equals("-2")){
                        // Code -2 sends the user to the login screen.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),Login_GetCode_Activity.class);
                        startActivity(intent);

                    }else{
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
     * Posts fuserid with the token. Code 1 redraws the adapter row at position itemid; any other
     * code shows the server's msg.
     */
    private void postIsCancel(String fuserid,final int itemid) {
        OkHttpClient okHttpClient = new OkHttpClient();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("fuserid", fuserid);

        String strEntity = new Gson().toJson(paramsMap);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(strEntity));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/user_v1_likeCancel")
                .addHeader("token",token)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                final String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String code = jsonObject.get("code").toString();
                    // Both code and msg are read before the branch. If either one is missing, the
                    // JSONException is printed and neither branch runs.
                    final String msg = jsonObject.get("msg").toString();
                    if (code.equals("1")){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the current adapter, so it needs a list response to have
                                // built one first.
                                fuJinAdapter.notifyItemChanged(itemid);
                            }
                        });
                    }else{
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

    /**
     * Sends fuserid wrapped in a one-element array under "fuserid". On code 1 it stores the chat
     * partner in preferences and opens ChatActivity. On code -2 it opens login and finishes the
     * host activity. Any other code shows the server's msg.
     */
    private void postMsg(final int itemid, final String fuserid, int shibai, final String name, final String head) {
        OkHttpClient okHttpClient = new OkHttpClient();

        Map<String, Object> paramsMap = new HashMap<>();
        // This local list hides the field of the same name, so the shown entries are left
        // untouched.
        List<String > list = new ArrayList<>();
        list.add(fuserid);
        paramsMap.put("fuserid",list);
        String strEntity = new Gson().toJson(paramsMap);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(strEntity));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/gift_v1_sendAixin")
                .addHeader("token",token)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                final String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    final String code = jsonObject.get("code").toString();

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (code.equals("1")){
                                    Toast.makeText(getActivity(),"搭讪成功",Toast.LENGTH_SHORT).show();
                                    // The chat is one-to-one. Its id is the fuserid of the tapped
                                    // entry, and the name passed in becomes the chat title.
                                    ChatInfo info = new ChatInfo();
                                    info.setType(TIMConversationType.C2C);//单聊
                                    info.setId(fuserid);
                                    info.setChatName(name);
                                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                                    intent.putExtra("chatInfo", info);
                                    intent.putExtra("getliwu","0");
                                    // The full image address is a fixed base followed by head, and
                                    // the same value is stored in preferences below.
                                    intent.putExtra("dfuserimg","http://img.app.example/"+head);
                                    // Starts the activity in a new task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("lwuserid",fuserid);
                                    editor.putString("dfuserimg","http://img.app.example/"+head);
                                    // commit writes synchronously on the UI thread, so both values
                                    // are stored before the chat activity starts.
                                    editor.commit();
                                    startActivity(intent);

                                }else if (code.equals("-2")){
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),Login_GetCode_Activity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }else{
                                    // msg is read inside its own try, because the outer catch does
                                    // not cover this Runnable, which runs later on the UI thread.
                                    try {
                                        String msg = jsonObject.get("msg").toString();
                                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });


                } catch (Exception e) {
                    // Catches only failures in reading or parsing the body; anything thrown inside
                    // the posted Runnable is outside this catch.
                    e.printStackTrace();
                }

            }
        });
    }

}
