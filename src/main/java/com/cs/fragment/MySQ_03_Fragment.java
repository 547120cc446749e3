/*
 * Shows a paged, two-column staggered grid of posts loaded from the like-list endpoint, with
 * pull-to-refresh, load-more and like toggling on each item. getLastestList is the one loader for
 * the grid. onResume calls it in mode 0 to rebuild the adapter from page 1, the refresh listener
 * uses mode 1 to replace the contents, and the load-more listener uses mode 2 to append the next
 * page. Every network callback arrives on an OkHttp worker thread and moves to the UI thread
 * before it touches list, the adapter or the refresh layout. postAgree and postRefuse change one
 * element of the shared list in place and redraw only that position.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.activity.Activity_DtDetails;
import com.cs.adapter.WelfareAdapter;
import com.cs.entity.GetAgree;
import com.cs.entity.GetSheQu;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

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

public class MySQ_03_Fragment extends Fragment {

    private View parentView = null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Next page number to request. onLoadMore increments it before the call, and a failed
     * load-more steps it back, so after a failure it again names the last page merged into list.
     */
    private int page = 1;
    private int size = 10;
    private WelfareAdapter welfareAdapter;
    /**
     * Backing data shared with WelfareAdapter. Mode 0 replaces this reference with the parsed
     * page, while modes 1 and 2 change it in place so that the adapter built on it sees the
     * change.
     */
    private List<GetSheQu.DataBean.ListBean> list;
    private String token;
    private LoadingDialog loadingDialog;

    /**
     * Posts page and size as JSON, with the stored token header. The refresh argument decides what
     * happens to the result: 0 swaps in a new list and adapter, 1 clears and refills the list and
     * ends the refresh animation, and 2 appends and ends the load-more animation. For example, a
     * load-more from page 2 requests page 3 and, if the server returns 10 items, grows list from
     * 20 to 30.
     */
    private void getLastestList(int type, int page, int size, int refresh) {
        OkHttpClient client = new OkHttpClient();

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://server.example//rest/post_v1_likeList");
        builder.addHeader("token", token);
        builder.post(body);
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The fragment may be detached by the time the callback runs, and then there is no
                // activity to post to the UI thread and no views to update.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 0 has no spinner to stop, so a failed first load leaves the grid as
                        // it was.
                        if(refresh == 1){
                            refreshLayout.finishRefresh(false);
                        }else if(refresh == 2){
                            // Undoes the increment made by onLoadMore, so the next pull asks for
                            // the same page again.
                            MySQ_03_Fragment.this.page--;
                            refreshLayout.finishLoadMore("-1".equals(e.getMessage()));  // -1: past the last page, no failure
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                // The response body can be read only once, so it is captured as a string before
                // parsing.
                final String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    // The status is compared as text, so a numeric 1 and a string "1" both count
                    // as success.
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // IntTypeAdapter is registered for both the primitive and the
                                // boxed int, so every int field of GetSheQu is read through it.
                                GetSheQu shequ_info = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).
                                        registerTypeAdapter(Integer.class, new IntTypeAdapter()).create().fromJson(jsonObject.toString(), GetSheQu.class);
                                // Covers refresh and load-more responses that arrive before any
                                // mode-0 load has created an adapter, so the notify and finish
                                // calls below have an adapter bound to the current list.
                                if(refresh != 0 && welfareAdapter == null){
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                }
                                if(refresh == 0){
                                    // Adopts the parsed list object itself, so later refresh and
                                    // load-more calls change this server-built list.
                                    list = shequ_info.getData().getList();
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                }else if(refresh == 1){
                                    list.clear();
                                    list.addAll(shequ_info.getData().getList());
                                    welfareAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                }else if(refresh == 2){
                                    list.addAll(shequ_info.getData().getList());
                                    if (welfareAdapter != null)
                                        welfareAdapter.notifyDataSetChanged();
                                    refreshLayout.finishLoadMore();
                                }
                                // Listeners are attached again after every successful load, to
                                // whichever adapter is current, because mode 0 replaces the
                                // adapter object.
                                welfareAdapter.setOnAgreeClickListener(new WelfareAdapter.OnAgreeClickListener(){
                                    @Override
                                    public void onClick(int postid, int position, int isAgree) {
                                        // The choice comes from the item's stored isagree and not
                                        // from the click argument: a value of 1 sends an unlike,
                                        // and any other value sends a like.
                                        if(list.get(position).getIsagree() == 1){
                                            //取消点赞
                                            postRefuse(postid,position);
                                        }else{
                                            //点赞
                                            postAgree(postid, position);
                                        }
                                    }
                                });
                                welfareAdapter.setOnItemClickListener(new WelfareAdapter.OnItemClickListener(){
                                    @Override
                                    public void onItemClick(View view, String postId) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), Activity_DtDetails.class);
                                        intent.putExtra("position", postId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });

                    } else {
                        // A non-success code goes to onFailure with the code as the exception
                        // message, and this is how a "-1" code reaches the load-more check there.
                        // This call still runs on the worker thread, which onFailure handles by
                        // posting to the UI thread.
                        onFailure(call, new IOException(code));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse error is wrapped, so the message is the cause's text and not a
                    // bare server code, and a load-more therefore finishes as failed.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Sends a like for postid. On success it copies the returned count, agree flag and content
     * into list[position] and redraws only that cell. A loading dialog is shown while the call
     * runs and is closed on both the success and the failure paths, and each call replaces the
     * loadingDialog field with a new dialog.
     */
    private void postAgree(int postid, int position) {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setLoadingText("加载中");
        loadingDialog.setInterceptBack(false);
        loadingDialog.withoutSuccessAnimation();
        loadingDialog.setSpeed(1);
        loadingDialog.show();
        OkHttpClient client = new OkHttpClient();

        Map<String, Object> params = new HashMap<>();
        params.put("postid", postid);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://server.example//rest/post_v1_agree");
        builder.addHeader("token", token);
        builder.post(body);
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新界面
                        if (loadingDialog != null) {
                            loadingDialog.close();
                            loadingDialog.withoutSuccessAnimation();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                final String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 刷新界面
                                if (loadingDialog != null) {
                                    loadingDialog.close();
                                    loadingDialog.withoutSuccessAnimation();
                                }

                                GetAgree getAgree = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).
                                        registerTypeAdapter(Integer.class, new IntTypeAdapter()).create().fromJson(jsonObject.toString(), GetAgree.class);
                                list.get(position).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(position).setIsagree(getAgree.getData().getIsagree());
                                list.get(position).setContent(getAgree.getData().getContent());
                                // A non-null payload lets the adapter apply a partial update to
                                // the existing item view, if its bind method handles payloads,
                                // instead of a full rebind.
                                welfareAdapter.notifyItemChanged(position, "test");
                            }
                        });
                    } else {
                        // A server rejection takes the same path as a network error, which only
                        // closes the dialog.
                        onFailure(call, new IOException(code));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * The unlike counterpart of postAgree, with the same request shape and the same in-place
     * update of list[position] but no loading dialog. Only a "1" response changes the UI.
     */
    private void postRefuse(int postid, int position) {
        OkHttpClient client = new OkHttpClient();

        Map<String, Object> params = new HashMap<>();
        params.put("postid", postid);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://server.example//rest/post_v1_refuse");
        builder.addHeader("token", token);
        builder.post(body);
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                final String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GetAgree getAgree = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).
                                        registerTypeAdapter(Integer.class, new IntTypeAdapter()).create().fromJson(jsonObject.toString(), GetAgree.class);

                                list.get(position).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(position).setIsagree(getAgree.getData().getIsagree());
                                list.get(position).setContent(getAgree.getData().getContent());
                                welfareAdapter.notifyItemChanged(position, "test");
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public MySQ_03_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_post_list, container, false);
        mRecyclerView = parentView.findViewById(R.id.recyclerView);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);

        list = new ArrayList<>();
        // The token is read from the "user" preferences, with an empty string as the default.
        // Every request in this fragment sends it as the token header.
        token = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("token", "");
        // Two vertical columns. GAP_HANDLING_NONE keeps the manager from moving items between
        // spans on its own, so spans are reassigned only by the scroll listener below.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // A spacing of 5 dp, which the decoration converts to pixels.
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // findFirstCompletelyVisibleItemPositions writes one entry per span, so this array
                // has length 2 to match the span count.
                int[] firstVisibleItems = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItems);
                // 停止滚动且第一行完全可见时重新分配列
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItems[0] == 1 || firstVisibleItems[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts paging again from the first page of 10 items.
                page = 1;
                size = 10;
                getLastestList(1,  page,  size,1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request. The failure path of getLastestList decrements it
                // again.
                page ++;
                getLastestList(1,  page,  size,2);
            }
        });
        return parentView;
    }

    //设置间距
    public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int dividerMargin;

        public StaggeredDividerItemDecoration(Context mContext, int dividerMargin) {
            this.mContext = mContext;
            this.dividerMargin = dividerMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets depend on the item's column, and with two spans an even spanIndex is the
            // left one. For 5 dp on a density-3 screen, margin is 15 px, so a left-column item
            // gets left 12, right 12, top 12 and bottom 15, and a right-column item gets left 15
            // instead. The literal 12s are raw pixels, and the int cast truncates, so at density
            // 2.75 a margin of 13.75 becomes 13.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                    , dividerMargin, mContext.getResources().getDisplayMetrics());
            if (spanIndex%2==0) {
                outRect.left = 12;
            } else {
                outRect.left = margin;
            }
            outRect.right = 12;

            outRect.top = 12;
            outRect.bottom = margin;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads page 1 in mode 0, which drops the pages loaded
        // before and rebuilds the adapter. size keeps its current value.
        page = 1;
        getLastestList(1,  page,  size,0);
    }
}
