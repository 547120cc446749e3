/*
 * Shows a two-column staggered feed of posts, loaded page by page from a POST endpoint, with
 * pull-to-refresh and load-more. onCreateView reads the saved token, starts the first load and
 * wires both refresh listeners to getLastestList. Its mode flag decides whether a reply becomes
 * the backing list, replaces its contents or is appended to it. OkHttp callbacks arrive off the
 * main thread, so list and adapter changes are posted to the UI thread. Like taps on an item call
 * postAgree or postRefuse, which patch that one list entry and rebind only its row.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class SQ_03_Fragment extends Fragment {

    private View parentView = null;
    private SmartRefreshLayout refreshLayout;
    /**
     * page is 1-based and holds the last page requested; load-more raises it before asking, and a
     * failed load-more lowers it again.
     */
    private int page = 1, size = 10;
    /**
     * Read from the "user" preferences and sent as the token header on each request; an empty
     * string if nothing was stored.
     */
    private String token;
    private WelfareAdapter welfareAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built over this list. The first load swaps in the parsed list as the new
     * reference, and later loads change that same object in place so the adapter sees the changes.
     */
    private List<GetSheQu.DataBean.ListBean> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.sheqv_01_fragment, container, false);
        mRecyclerView = parentView.findViewById(R.id.rv_activity_list);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);

        // Starts empty so a refresh or load-more reply that arrives before the first load has
        // filled the list still has a list to clear or extend.
        list = new ArrayList<GetSheQu.DataBean.ListBean>();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // Mode 0 is the first load. No adapter is attached until the reply is handled on the UI
        // thread, which happens after this method has returned.
        getLastestList(3, page, size, 0);
        // Two spans laid out top to bottom; each item keeps its own height, which gives the
        // staggered look.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        // With GAP_HANDLING_NONE the manager does not move items between columns by itself; the
        // scroll listener below requests that re-balancing when it is needed.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // An interval of 5 dp sets the gap between the columns and below each item; see
        // StaggeredDividerItemDecoration for the exact offsets.
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当滚动停止时判断顶部两个完全展示的item的位置
                int firstCompletelyPositions[] = new int[2];
                // Fills the array with the first fully visible position in each of the two spans.
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyPositions);
                //如果滚动停止时顶部两个完全展示的item中含有位置为1的item，重新分配列
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstCompletelyPositions[0] == 1 || firstCompletelyPositions[1] == 1)) {
                    // Fires only when scrolling has stopped with item 1 fully visible at the top
                    // of either column. It recomputes which column each item belongs to and lays
                    // the list out again, so columns that drifted apart are realigned near the
                    // start.
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from page 1 with 10 items; mode 1 clears the list
                // and refills it from the reply.
                page = 1;
                size = 10;
                getLastestList(3, page, size, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with page 2 loaded, this asks for page 3. If the call fails, the
                // failure callback sets page back to 2, so the next load-more asks for 3 again.
                page++;
                getLastestList(3, page, size, 2);
            }
        });
        return parentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View view = parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // refresh: 0 首次加载，1 下拉刷新，2 加载更多
    private void getLastestList(int type, final int page, int size, final int refresh) {
        // Posts a JSON body with type "3", page and size, plus the token header. A new client is
        // built on every call. The reply is handled asynchronously, and refresh picks how it is
        // merged: 0 replaces, 1 clears and refills, 2 appends.
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "3");
        map.put("page", page);
        map.put("size", size);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // Gson turns the map into a JSON object such as {"page":2,"size":10,"type":"3"}, with keys
        // in whatever order the HashMap yields them.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        final Request request = builder.url("https://api.service.example//rest/post_v1_lastestList"
        ).addHeader("token", token
        ).post(requestBody).build();
        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs the callbacks on a worker thread, which is why
        // the UI work below goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 网络请求失败
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed refresh or load-more stops its spinner in the failed state. The
                        // first load has no spinner, so nothing is shown for mode 0.
                        if (refresh == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (refresh == 2) {
                            // Undoes the page++ done in onLoadMore. The field is reached through
                            // SQ_03_Fragment.this because the parameter page hides it.
                            SQ_03_Fragment.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Once the fragment is detached there is no activity to post to, so the reply is
                // dropped without reading its body.
                if (getActivity() == null) return;
                // string() reads the whole body into memory; an OkHttp body can be consumed only
                // once.
                String responseText = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(responseText);
                    // code is compared as a string, so a numeric 1 and a string "1" both match. A
                    // reply with no code key throws JSONException, which is caught at the end.
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        //操作成功		code	=	1
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // IntTypeAdapter handles both int and Integer fields while the
                                // reply is mapped onto GetSheQu.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                final GetSheQu getSheQu = gson.fromJson(jsonObject.toString(), GetSheQu.class);
                                // A refresh or load-more reply can arrive while no adapter exists
                                // yet, for example after a failed first load. An adapter is then
                                // built over the current list first, so the notify calls below
                                // have a target.
                                if (refresh != 0 && welfareAdapter == null) {
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                }
                                if (refresh == 0) {
                                    // Replaces the list reference with the parsed one and builds a
                                    // new adapter over it. Later modes then work on this same
                                    // object.
                                    list = getSheQu.getData().getList();
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                } else if (refresh == 1) {
                                    // Clearing and refilling in place keeps the adapter pointing
                                    // at the same list instance, so notifyDataSetChanged redraws
                                    // the new page 1.
                                    list.clear();
                                    list.addAll(getSheQu.getData().getList());
                                    welfareAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                } else if (refresh == 2) {
                                    // Appends the new page after the existing items; an empty page
                                    // leaves the list unchanged.
                                    list.addAll(getSheQu.getData().getList());
                                    if (welfareAdapter != null) {
                                        welfareAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishLoadMore();
                                }

                                //点赞
                                welfareAdapter.setOnAgreeClickListener(new WelfareAdapter.OnAgreeClickListener() {
                                    @Override
                                    public void onClick(int postId, int pos, int isAgree) {
                                        // The choice is made from the stored isagree of the item
                                        // at pos, not from the isAgree argument. A value of 1
                                        // means the item is already liked, so the tap unlikes it.
                                        if (list.get(pos).getIsagree() == 1) {
                                            //执行取消点赞接口
                                            postRefuse(postId, pos);
                                        } else {
                                            //执行点赞接口
                                            postAgree(postId, pos);
                                        }
                                    }
                                });
                                //跳转详情
                                welfareAdapter.setOnItemClickListener(new WelfareAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, String postId) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), Activity_DtDetails.class);
                                        // The post id is passed as a String under the extra key
                                        // "position", so the detail screen must read it with that
                                        // key.
                                        intent.putExtra("position", postId);
                                        startActivity(intent);
                                    }
                                });

                            }
                        });
                    } else if (code.equals("-1")) {
                        //操作异常		code	=	-1
                        if (refreshLayout != null) {
                            // Code -1 closes load-more with the no-more-data footer, so the layout
                            // stops offering further pages.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (code.equals("-2")) {
                        //操作失败，token过期	-2
                        Intent intent = new Intent();
                        // Opens the code-login screen. Finishing the host activity means pressing
                        // back does not return to this feed.
                        intent.setClass(getActivity(), Login_GetCode_Activity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点赞
    private void postAgree(int postId, int postion) {
        // Posts {"postid":…} to the like endpoint. On code 1 it copies the reply's succnum,
        // isagree and content onto the item at postion and rebinds that row only. A failed call or
        // any other code leaves the item as it was.
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("postid", postId);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        final Request request = builder.url("https://api.service.example//rest/post_v1_agree"
        ).addHeader("token", token
        ).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (getActivity() == null) return;
                String responseText = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(responseText);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        //操作成功（list） 1
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                GetAgree getAgree = gson.fromJson(jsonObject.toString(), GetAgree.class);
                                // postion is the adapter position captured at tap time. It must
                                // still index the same item when the reply arrives.
                                list.get(postion).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(postion).setIsagree(getAgree.getData().getIsagree());
                                list.get(postion).setContent(getAgree.getData().getContent());
                                // Passing a payload makes RecyclerView rebind the existing view
                                // holder for this row, with "test" delivered in the payloads list,
                                // instead of a full rebind.
                                welfareAdapter.notifyItemChanged(postion, "test");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消点赞
    private void postRefuse(int postId, int postion) {
        // Same flow as postAgree but against the unlike endpoint. The reply has the same shape, so
        // it is parsed as GetAgree and overwrites the item's count, like flag and content.
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("postid", postId);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        final Request request = builder.url("https://api.service.example//rest/post_v1_refuse"
        ).addHeader("token", token
        ).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (getActivity() == null) return;
                String responseText = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(responseText);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        //操作成功（list） 1
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                GetAgree getAgree = gson.fromJson(jsonObject.toString(), GetAgree.class);
                                list.get(postion).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(postion).setIsagree(getAgree.getData().getIsagree());
                                list.get(postion).setContent(getAgree.getData().getContent());
                                // Rebinds only the changed row with the same payload that
                                // postAgree uses, so the adapter can treat like and unlike updates
                                // alike.
                                welfareAdapter.notifyItemChanged(postion, "test");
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
     * Sets the spacing around each grid item. Top and right are a fixed 12 px, and so is the left
     * edge of column 0. Column 1's left edge and every bottom edge get the interval converted from
     * dp.
     */
    public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

        private int interval;
        private Context context;

        public StaggeredDividerItemDecoration(Context context, int interval) {
            this.context = context;
            this.interval = interval;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast assumes the parent uses a StaggeredGridLayoutManager, which is how this
            // fragment sets up its RecyclerView.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // getSpanIndex gives the column the item was placed in: 0 for the left column, 1 for
            // the right one.
            int spanIndex = layoutParams.getSpanIndex();

            // Converts dp to px for the current screen and is recomputed on every call. Example:
            // an interval of 5 at density 2.0 gives 10 px; at density 3.0 it gives 15 px.
            int intervalPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval, context.getResources().getDisplayMetrics());

            // Even span indexes, which here means the left column, get the fixed 12 px on the
            // left. The right column gets the dp interval as its gap from the left column.
            if (spanIndex % 2 == 0) {
                outRect.left = 12;
            } else {
                outRect.left = intervalPx;
            }
            outRect.right = 12;
            outRect.top = 12;
            outRect.bottom = intervalPx;
        }
    }
}
