/*
 * Shows a paged, two-column staggered grid of posts fetched as JSON over HTTP, with
 * pull-to-refresh, load-more and a per-item agree toggle. onCreateView reads the saved token,
 * builds the views, starts the first fetch and wires the refresh and load-more listeners, which
 * call getLastestList again. A refresh mode (0 first load, 1 pull refresh, 2 load more) decides
 * whether the shared list is replaced, cleared and refilled, or appended to. OkHttp callbacks run
 * off the main thread and use runOnUiThread before touching the list, adapter or refresh layout.
 * postAgree and postRefuse patch one list entry in place and notify only that position.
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

public class SQ_02_Fragment extends Fragment {
    private View parentView = null;
    private RecyclerView mRecyclerView;
    /**
     * Shared between this fragment and the adapter. Mode 0 swaps in the parsed list object; modes
     * 1 and 2 change it in place so the adapter keeps seeing the same instance.
     */
    private List<GetSheQu.DataBean.ListBean> list;
    private WelfareAdapter welfareAdapter;
    private SmartRefreshLayout refreshLayout;
    private String token;
    /**
     * One-based page cursor shared by the listeners and the fetch. onLoadMore raises it before
     * requesting, and a failed load-more lowers it again so the next attempt asks for the same
     * page.
     */
    private int page = 1;
    private int size = 10;

    /**
     * Posts a JSON body holding type, page and size, with the stored token as a header. The
     * refresh flag picks the follow-up: 0 builds a new adapter, 1 replaces the items and ends the
     * refresh animation, 2 appends and ends the load-more footer. For example, after the first
     * load (page 1) a load-more sends page 2; if that call fails, page falls back to 1.
     */
    private void getLastestList(final int type, final int pagenow, final int sizenow, final int refresh) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", pagenow);
        params.put("size", sizenow);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/post_v1_lastestList")
                .addHeader("token", token)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback can arrive after the fragment is detached; with no activity there
                // is no UI thread to post to, so the result is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (refresh == 2) {
                            // Undo the increment made in onLoadMore so the failed page is
                            // requested again next time.
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                String responseText = null;
                try {
                    // Reads the whole body on the OkHttp callback thread, before anything is
                    // handed to the UI thread.
                    responseText = response.body().string();
                    final JSONObject jsonObject = new JSONObject(responseText);
                    // The code is compared as text, so the same branch matches whether the server
                    // sends it as a number or a string, e.g. 1 and "1" both become "1".
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // IntTypeAdapter is registered for both primitive and boxed int,
                                // so every int field of GetSheQu is read through it.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetSheQu getSheQu = gson.fromJson(jsonObject.toString(), GetSheQu.class);
                                // A refresh or load-more can finish before the first load has
                                // built an adapter; this wraps the current list in one so the
                                // notify calls below have a target.
                                if (refresh != 0 && welfareAdapter == null) {
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                }
                                if (refresh == 0) {
                                    // The parsed list itself becomes the shared list, so later
                                    // clears and appends act on this object.
                                    list = getSheQu.getData().getList();
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                } else if (refresh == 1) {
                                    // Clearing and refilling, rather than reassigning, keeps the
                                    // instance the adapter already holds.
                                    list.clear();
                                    list.addAll(getSheQu.getData().getList());
                                    welfareAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                } else if (refresh == 2) {
                                    list.addAll(getSheQu.getData().getList());
                                    if (welfareAdapter != null) {
                                        welfareAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishLoadMore();
                                }
                                // Listeners are set again after every successful fetch, including
                                // on the adapter newly built in mode 0. The endpoint is chosen
                                // from the item's current isagree: 1 sends postRefuse, any other
                                // value sends postAgree; the isAgree argument is not read.
                                welfareAdapter.setOnAgreeClickListener(new WelfareAdapter.OnAgreeClickListener() {
                                    @Override
                                    public void onClick(int postid, int position, int isAgree) {
                                        if (list.get(position).getIsagree() == 1) {
                                            postRefuse(postid, position);
                                        } else {
                                            postAgree(postid, position);
                                        }
                                    }
                                });
                                welfareAdapter.setOnItemClickListener(new WelfareAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View v, String postId) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), Activity_DtDetails.class);
                                        // The post id is passed under the key "position".
                                        intent.putExtra("position", postId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    } else if (code.equals("-1")) {
                        // -1 means there are no further pages; the footer switches to its
                        // no-more-data state.
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMoreWithNoMoreData();
                    } else if (code.equals("-2")) {
                        // -2 opens Login_GetCode_Activity and closes the host activity. Any other
                        // code is ignored.
                        Intent intent = new Intent();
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

    /**
     * Sends only the post id. On code 1 it copies succnum, isagree and content from the GetAgree
     * data into the entry at postion, then calls notifyItemChanged with a payload, which lets the
     * adapter do a partial rebind of that row. postion is the index captured at click time.
     * Network failures are ignored.
     */
    private void postAgree(int postid, final int postion) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> params = new HashMap<>();
        params.put("postid", postid);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/post_v1_agree")
                .addHeader("token", token)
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
                String responseText = null;
                try {
                    responseText = response.body().string();
                    final JSONObject jsonObject = new JSONObject(responseText);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetAgree getAgree = gson.fromJson(jsonObject.toString(), GetAgree.class);
                                list.get(postion).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(postion).setIsagree(getAgree.getData().getIsagree());
                                list.get(postion).setContent(getAgree.getData().getContent());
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
     * Same request and response handling as postAgree, differing only in the endpoint; the same
     * three fields are copied back into the entry at postion.
     */
    private void postRefuse(int postid, final int postion) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> params = new HashMap<>();
        params.put("postid", postid);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.app.example//rest/post_v1_refuse")
                .addHeader("token", token)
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
                String responseText = null;
                try {
                    responseText = response.body().string();
                    final JSONObject jsonObject = new JSONObject(responseText);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetAgree getAgree = gson.fromJson(jsonObject.toString(), GetAgree.class);
                                list.get(postion).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(postion).setIsagree(getAgree.getData().getIsagree());
                                list.get(postion).setContent(getAgree.getData().getContent());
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_welfare, container, false);
        mRecyclerView = parentView.findViewById(R.id.mRecyclerView);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        //第一先添加list
        list = new ArrayList<>();
        // The token comes from the private "user" preferences; if none is stored, an empty string
        // is used.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        // The first fetch uses type 2, page 1, size 10 and mode 0, which creates the adapter once
        // the response arrives.
        getLastestList(2, page, size, 0);
        //瀑布流要添加的代码
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        //瀑布流的分割线
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array length matches the span count of 2; each slot receives the first fully
                // visible position of one column.
                int[] mFirstPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(mFirstPositions);
                // 滚动停止时，若某列顶部第一个完整可见的item位置为1
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mFirstPositions[0] == 1 || mFirstPositions[1] == 1)) {
                    // 重新分配列，让瀑布流重新布局
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging at page 1 with 10 items, and mode 1 replaces the
                // current items.
                page = 1;
                size = 10;
                getLastestList(2, page, size, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the failure path in getLastestList
                // rolls it back.
                page++;
                getLastestList(2, page, size, 2);
            }
        });
        return parentView;
    }

    /**
     * Adds space around each grid item. interval is given in dp and converted to pixels for the
     * bottom edge and for the left edge of the right-hand column; the other edges use a fixed 12
     * px. For example, interval 5 at density 3 gives 15 px: a left-column item gets left 12, right
     * 12, top 12, bottom 15, and a right-column item gets left 15.
     */
    public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 间隔，单位dp
         */
        private int interval;

        /**
         * Used only to read display metrics for the dp-to-pixel conversion.
         */
        private Context context;

        public StaggeredDividerItemDecoration(Context context, int interval) {
            this.context = context;
            this.interval = interval;

        }


        //获取分割线尺寸
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //判断item是在第几列
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            int spanIndex = layoutParams.getSpanIndex();
            // applyDimension multiplies the dp value by the screen density; the cast drops any
            // fraction, e.g. 5 dp at density 2.75 gives 13.75, stored as 13.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, interval, context.getResources().getDisplayMetrics());
            // With two spans, an even span index is the left column and an odd one the right
            // column.
            if (spanIndex % 2 == 0) {
                outRect.left = 12;
            } else {
                outRect.left = px;
            }
            outRect.right = 12;
            outRect.top = 12;
            outRect.bottom = px;
        }


    }

    /**
     * Only forwards to the base class; the list is not reloaded when the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (parentView != null) {
        }
    }
    @Override
    public void onResume() {

        super.onResume();
    }
}
