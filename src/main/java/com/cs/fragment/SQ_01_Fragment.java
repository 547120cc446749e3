/*
 * Shows a two-column staggered feed of posts fetched page by page from a JSON POST endpoint, with
 * pull-to-refresh and load-more both driving the same request method. getLastestList takes a
 * refresh mode (0 for the first load, 1 for refresh, 2 for load-more) that decides whether the
 * shared list is replaced, cleared and refilled, or appended to, and it re-attaches the adapter's
 * click listeners after each successful load. Tapping an item's agree control shows a loading
 * dialog and calls postAgree or postRefuse depending on that item's stored isagree flag. Both post
 * the item id, then write the returned count, flag and content back into that list entry and
 * redraw only that item. Network callbacks run on an OkHttp worker thread, so list and adapter
 * updates are posted to the UI thread.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.R;
import com.cs.activity.Activity_DtDetails;
import com.cs.activity.Login_GetCode_Activity;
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

public class SQ_01_Fragment extends Fragment {

    private View    parentView  = null;
    /**
     * 1-based page number sent with each list request; load-more increments it before the call,
     * and a failed load-more decrements it back.
     */
    private int     page        = 1;
    /**
     * Rows per page; pull-to-refresh resets it to 10.
     */
    private int     size        = 10;
    private RecyclerView     mRecyclerView;
    /**
     * Rows shown by the adapter. The first load replaces this reference with the parsed list,
     * while refresh and load-more change it in place; agree and refuse clicks index into it by
     * adapter position.
     */
    private List<GetSheQu.DataBean.ListBean> list;
    private WelfareAdapter welfareAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Read from preferences in onCreateView and sent as a header on every request.
     */
    private String   token;
    /**
     * A new dialog is made for each agree or refuse click; the field keeps only the latest one,
     * which the response callbacks close.
     */
    private LoadingDialog loadingDialog;

    /**
     * Posts {type, page, size} as JSON and handles the reply asynchronously. The refresh value
     * picks how the list and the refresh indicator are finished: 0 for the first load from
     * onCreateView, 1 for pull-to-refresh, 2 for load-more. The page and size parameters shadow
     * the fields, which is why the failure path writes SQ_01_Fragment.this.page.
     */
    private void getLastestList(final int type, int page, int size, final int refresh) {
        final OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        map.put("type",type);
        map.put("page",page);
        map.put("size", size);
        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/post_v1_lastestList");
        builder.addHeader("token", token);
        builder.post(body);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A detached fragment has no activity to post to, so the result is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 0 has no indicator to stop. For load-more the page counter is
                        // rolled back so the next attempt asks for the same page; for example, if
                        // page 3 fails the field returns to 2, and the next load-more requests 3
                        // again.
                        if (refresh == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (refresh == 2) {
                            SQ_01_Fragment.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (getActivity() == null) return;
                // string() reads the whole body in one go; an OkHttp body can be consumed only
                // once.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is compared as text, so both a numeric 1 and a string "1" in the
                    // JSON match; a missing "code" key throws JSONException.
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The JSONObject is parsed into GetSheQu on the UI thread.
                                // IntTypeAdapter is registered for both int and Integer, so
                                // numeric fields of either kind go through it.
                                GsonBuilder gsonb = new GsonBuilder();
                                gsonb.registerTypeAdapter(int.class, new IntTypeAdapter());
                                gsonb.registerTypeAdapter(Integer.class, new IntTypeAdapter());
                                GetSheQu getSheQu = gsonb.create().fromJson(jsonObject.toString(), GetSheQu.class);
                                // If a refresh or load-more arrives while no adapter exists yet,
                                // for example after a failed first load, an adapter is made over
                                // the current list so that the notify calls below have a target.
                                if (refresh != 0 && welfareAdapter == null) {
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                }
                                // Mode 0 takes the parsed list itself as the new backing list and
                                // builds a fresh adapter for it.
                                if (refresh == 0) {
                                    list = getSheQu.getData().getList();
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);

                                } else if (refresh == 1) {
                                    // Refresh keeps the same list object, emptying it and
                                    // refilling it with page 1, then redraws everything and stops
                                    // the refresh spinner.
                                    list.clear();
                                    list.addAll(getSheQu.getData().getList());
                                    welfareAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();

                                } else if (refresh == 2) {
                                    // Load-more appends the new page after the existing rows; for
                                    // example, 10 rows plus a page of 10 gives 20.
                                    list.addAll(getSheQu.getData().getList());
                                    if (welfareAdapter != null) {
                                        welfareAdapter.notifyDataSetChanged();

                                    }
                                    refreshLayout.finishLoadMore();
                                }
                                // Both listeners are set again after every successful load,
                                // because the adapter only exists once a load has arrived.
                                welfareAdapter.setOnAgreeClickListener(new WelfareAdapter.OnAgreeClickListener() {
                                    @Override
                                    public void onClick(final int postId, final int position, int isAgree) {
                                        // A stored flag of 1 means the item is currently agreed,
                                        // so the click sends a refusal; any other value sends an
                                        // agree.
                                        if (list.get(position).getIsagree() == 1) {
                                            // 已同意，改为拒绝

                                            loadingDialog = new LoadingDialog(getActivity());
                                            loadingDialog  .setLoadingText("加载中")
                                                    .setInterceptBack(false)
                                                    .withoutSuccessAnimation()
                                                    .setSpeed(1)
                                                    .show();
                                            postRefuse(postId,position);
                                        }else {

                                            // 未同意，改为同意
                                            loadingDialog = new LoadingDialog(getActivity());
                                            loadingDialog.setLoadingText("加载中")
                                                    .setInterceptBack(false)
                                                    .withoutSuccessAnimation()
                                                    .setSpeed(1)
                                                    .show();
                                            postAgree(postId,position);
                                        }

                                    }
                                });

                                // Opens the detail screen and passes the post id under the extra
                                // key "position".
                                welfareAdapter.setOnItemClickListener(new WelfareAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, String postId) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), Activity_DtDetails.class);
                                        intent.putExtra("position",postId);
                                        startActivity(intent);

                                    }
                                });
                            }
                        });
                    } else if (code.equals("-1")) {
                        // Code -1 marks the list as having no more data to load.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else if (code.equals("-2")) {
                        // Code -2 sends the user to the login screen and finishes the host
                        // activity.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Login_GetCode_Activity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing code field ends up here.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 同意
     * @param postId
     */
    private void postAgree(final int postId,final int position) {
        // Asks the server to mark postId as agreed. On success it copies the returned succnum,
        // isagree and content into list[position] and redraws that one item. Any other code, or an
        // unparseable body, is routed to onFailure so the loading dialog still closes.
        final OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        map.put("postid", postId);
        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/post_v1_agree");
        builder.addHeader("token", token );
        builder.post(body);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog!=null) {
                            loadingDialog.close();
                            loadingDialog.withoutSuccessAnimation();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (getActivity() == null) return;
                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(loadingDialog!=null) {
                                    loadingDialog.close();
                                    loadingDialog.withoutSuccessAnimation();
                                }
                                GsonBuilder gsonb = new GsonBuilder();
                                gsonb.registerTypeAdapter(int.class, new IntTypeAdapter());
                                gsonb.registerTypeAdapter(Integer.class, new IntTypeAdapter());
                                GetAgree getAgree = gsonb.create().fromJson(jsonObject.toString(), GetAgree.class);
                                // position is the adapter position captured at click time, so the
                                // list must still hold that row when the reply arrives.
                                list.get(position).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(position).setIsagree(getAgree.getData().getIsagree());
                                list.get(position).setContent(getAgree.getData().getContent());
                                // A non-null payload makes RecyclerView pass it to the adapter's
                                // partial bind instead of rebinding the whole row.
                                welfareAdapter.notifyItemChanged(position, "test");

                            }
                        });
                    } else {
                        // Calling this callback's own onFailure reuses its UI-thread dialog close;
                        // the server code becomes the exception message.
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
     * 或者拒绝
     * @param postId
     * @param position
     */
    private void postRefuse(final int postId,final int position) {
        // Follows the same flow as postAgree but against the refuse endpoint. The reply has the
        // same shape, so it is parsed with GetAgree and written back to the row in the same way.
        final OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        map.put("postid", postId);
        String jsonStr = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.app.example//rest/post_v1_refuse");
        builder.addHeader("token", token );
        builder.post(body);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog!=null) {
                            loadingDialog.close();
                            loadingDialog.withoutSuccessAnimation();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (getActivity() == null) return;
                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(loadingDialog!=null) {
                                    loadingDialog.close();
                                    loadingDialog.withoutSuccessAnimation();
                                }
                                GsonBuilder gsonb = new GsonBuilder();
                                gsonb.registerTypeAdapter(int.class, new IntTypeAdapter());
                                gsonb.registerTypeAdapter(Integer.class, new IntTypeAdapter());
                                GetAgree getAgree = gsonb.create().fromJson(jsonObject.toString(), GetAgree.class);
                                list.get(position).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(position).setIsagree(getAgree.getData().getIsagree());
                                list.get(position).setContent(getAgree.getData().getContent());
                                welfareAdapter.notifyItemChanged(position, "test");

                            }
                        });
                    } else {
                        // A non-1 code closes the dialog through onFailure, as in postAgree.
                        onFailure(call, new IOException(code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.sq_01_fragment, container, false);
        mRecyclerView = parentView.findViewById(R.id.recyclerview);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        // The list starts empty so that a refresh or load-more before the first reply still has a
        // list to add to.
        list = new ArrayList<>();

        // token
        SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The token falls back to an empty string when none is saved, and requests still go out
        // with that header.
        token = sp.getString("token", "");
        // The first load is queued before the layout manager is set. Its reply is posted to the UI
        // thread, so it runs only after this method returns and the RecyclerView is fully set up.
        getLastestList(1,page,size, 0);

        // Two vertical columns whose item heights may differ.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // GAP_HANDLING_NONE stops the manager from moving items on its own, which is why the
        // scroll listener below triggers it by hand.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array size of 2 matches the span count; each slot receives the first fully
                // visible adapter position in that column.
                int[] newPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(newPositions);

                // When scrolling stops near the top, with position 1 fully visible in either
                // column, span assignments are recomputed so gaps at the top close up. For
                // example, positions {0,1} qualify and {4,5} do not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (newPositions[0] == 1 || newPositions[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();

                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 with 10 rows, however far load-more had gone.
                page = 1;
                size = 10;
                getLastestList(1,page, size, 1);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {
                // The page is incremented before the request so the call asks for the next page;
                // the failure path in getLastestList undoes this.
                page++;
                getLastestList(1,page, size, 2);
            }
        });

        return parentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates to the base class; showing the fragment again does not reload the list.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Adds spacing around each staggered grid cell and uses the span index to tell the two columns
     * apart.
     */
    public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration { //自定义瀑布流间隔
        private int interval;
        private Context context;

        public StaggeredDividerItemDecoration(Context context, int interval) { //接收两个参数，第一个上下文，第二个间隔大小（自己定义）
            this.context = context;
            this.interval = interval;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();//spanIndex主要是用于判断item所在的是哪一列
            // interval is in dp. For example, 5 dp at density 2.0 gives 10 px, and at 2.625 gives
            // 13.125, which is truncated to 13.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval, context.getResources().getDisplayMetrics());//dp转px
            // An even span index is the left column (span 0 of 2). The right column gets the
            // scaled gap as its left offset, so the space between the columns is 12 plus px.
            if (spanIndex % 2 == 0) { //根据列数进行设置
                // 12 is a raw pixel value, so this margin does not scale with screen density,
                // unlike px.
                outRect.left = 12;

            } else {
                outRect.left = px;
            }
            // Every cell gets a fixed 12 on its right and top edges, with the scaled px value
            // below it.
            outRect.right = 12;
            outRect.top = 12; //头部间隔
            outRect.bottom = px; //底部间隔
        }
    }
}
