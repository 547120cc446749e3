/*
 * Shows the signed-in user's own posts in a two-column staggered grid, loaded page by page from a
 * JSON POST endpoint with the saved token as a header. A pull-to-refresh resets to page 1, a
 * load-more increments the page, and every onResume reloads page 1 and rebuilds the adapter. The
 * integer pdnum passed to getLastestList decides how a response is merged: 0 replaces the list and
 * adapter, 1 swaps the contents in place, and 2 appends. OkHttp callbacks run off the main thread
 * and post all UI and list work back through runOnUiThread. Like and unlike taps go through
 * postAgree or postRefuse, which patch one list item and share the loadingDialog field.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cs.R;
import com.cs.activity.Activity_DtDetails;
import com.cs.activity.Post_Action_Activity;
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

public class MySQ_01_Fragment extends Fragment {
    private View parentView = null;
    private RecyclerView mRecyclerView;
    private WelfareAdapter welfareAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Current page number, starting at 1. Load-more increments it before sending, and a failed
     * load-more decrements it, so the next attempt asks for the same page again.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Backing list for welfareAdapter. Refresh and load-more change it in place, but an onResume
     * response swaps in a new list object and builds a new adapter around it.
     */
    private List<GetSheQu.DataBean.ListBean> list;
    private String token;
    private RelativeLayout img_view;
    private LoadingDialog loadingDialog;
    private Button btn_goto_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_item, container, false);
        mRecyclerView = parentView.findViewById(R.id.recycler_view);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        img_view = parentView.findViewById(R.id.img_view);
        btn_goto_add = parentView.findViewById(R.id.btn_goto_add);

        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        list = new ArrayList<>();
        // The token from the "user" preferences goes into the "token" header of every request in
        // this class.
        token = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("token", "");//获取本地存储的信息

        // Two spans here must match the two-slot arrays and the even/odd span test used further
        // down.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The gap is 5 dp; StaggeredDividerItemDecoration converts it to pixels for each item.
        mRecyclerView.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 5));//装饰者，把Item头部，加入间隔
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array has one slot per span, filled with each column's first fully visible
                // position.
                int[] firstVisibleItem = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItem);
                // Only when scrolling has stopped and item 1 heads either column are spans
                // reassigned. With GAP_HANDLING_NONE the manager does not close gaps itself, so
                // this re-layout is what evens the columns near the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItem[0] == 1 || firstVisibleItem[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }

        });

        //设置下拉刷新，上拉加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over from page 1 with 10 items and uses pdnum 1, so the
                // response replaces the list contents.
                page = 1;
                size = 10;
                getLastestList(1, page, size, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; pdnum 2 appends the result, and onFailure
                // undoes the increment.
                page++;
                getLastestList(1, page, size, 2);
            }
        });

        btn_goto_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Post_Action_Activity.class);
                startActivity(intent);
            }
        });


        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("测试我的", "数据mysqonResume");
        // Only page is reset here, so size keeps its current value. pdnum 0 makes the response
        // rebuild the adapter from scratch.
        page = 1;
        getLastestList(1, page, size, 0);
    }

    /*
     * 获取最新的状态列表
     * */
    private void getLastestList(int type, int page, int size, int pdnum) {
        OkHttpClient client = new OkHttpClient();  //创建OkHttpClient对象。
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("page", page);
        params.put("size", size);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));//创建requestBody
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.sample-app.example//rest/post_v1_myList")
                .addHeader("token", token)
                .post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // If the fragment is no longer attached there is no activity to post to, so the
                // result is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed pdnum 0 load leaves the UI as it is; only the refresh and
                        // load-more indicators need to be stopped.
                        if (pdnum == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (pdnum == 2) {
                            // The qualified name is required because the parameter page shadows
                            // the field; a bare page-- would leave the field unchanged.
                            MySQ_01_Fragment.this.page--;
                            // The message is the server code from the non-success branch below, so
                            // code "-1" ends loading as a success. Any other code, a network error
                            // or an unparsable body ends it as failed.
                            refreshLayout.finishLoadMore("-1".equals(e.getMessage()));  // -1: past the last page, no failure
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                // The body can be read only once, and it is read here on the OkHttp thread before
                // any parsing.
                String responseData = response.body().string();  //得到服务器返回的具体内容
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // The code is compared as text, so both a numeric 1 and the string "1" count
                    // as success.
                    if (jsonObject.get("code").toString().equals("1")) {//获取成功
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The response is converted into the GetSheQu object on the UI
                                // thread, using IntTypeAdapter for both int and Integer fields.
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetSheQu getSheQu = gson.fromJson(jsonObject.toString(), GetSheQu.class);
                                // The placeholder reflects only this response. On load-more, an
                                // empty next page would show it over existing items, but the pdnum
                                // 2 branch hides it again.
                                if (getSheQu.getData().getList().size() <= 0) {
                                    img_view.setVisibility(View.VISIBLE);
                                } else {
                                    img_view.setVisibility(View.GONE);
                                }

                                // A refresh or load-more can return before any adapter exists.
                                // Building one around the current list first keeps the notify
                                // calls below from running on null.
                                if (pdnum != 0 && welfareAdapter == null) {
                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                }
                                if (pdnum == 0) {
                                    // Replacing the reference means any older adapter no longer
                                    // sees later changes, which is why a new adapter is created on
                                    // the next line.
                                    list = getSheQu.getData().getList();


                                    welfareAdapter = new WelfareAdapter(getActivity(), list);
                                    mRecyclerView.setAdapter(welfareAdapter);
                                } else if (pdnum == 1) {
                                    // Clearing and refilling the same list keeps the adapter's
                                    // reference valid, so notifyDataSetChanged is enough here.
                                    list.clear();
                                    list.addAll(getSheQu.getData().getList());
                                    welfareAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                } else if (pdnum == 2) {
                                    // This is checked before the new page is added, so the
                                    // placeholder stays hidden whenever earlier items exist.
                                    if (list.size() > 0) {
                                        img_view.setVisibility(View.GONE);
                                    }
                                    list.addAll(getSheQu.getData().getList());
                                    if (welfareAdapter != null) {
                                        welfareAdapter.notifyDataSetChanged();
                                    }
                                    refreshLayout.finishLoadMore();
                                }

                                // Listeners are attached again after every response because the
                                // adapter may have just been replaced.
                                welfareAdapter.setOnAgreeClickListener(new WelfareAdapter.OnAgreeClickListener() {
                                    @Override
                                    public void onClick(int postId, int position, int isAgree) {
                                        // The branch follows the item's stored isagree value
                                        // rather than the isAgree argument. A value of 1 sends an
                                        // unlike request; any other value sends a like.
                                        if (list.get(position).getIsagree() == 1) {//撤销赞
                                            loadingDialog = new LoadingDialog(getActivity());
                                            loadingDialog.setLoadingText("加载中")//设置显示的文字
                                                    .setInterceptBack(false)
                                                    .withoutSuccessAnimation()
                                                    .setSpeed(1)
                                                    .show();
                                            postRefuse(postId, position);
                                        } else {//点赞
                                            loadingDialog = new LoadingDialog(getActivity());
                                            loadingDialog.setLoadingText("加载中")//设置显示的文字
                                                    .setInterceptBack(false)
                                                    .withoutSuccessAnimation()
                                                    .setSpeed(1)
                                                    .show();
                                            postAgree(postId, position);
                                        }
                                    }
                                });
                                welfareAdapter.setOnItemClickListener(new WelfareAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, String postId) {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), Activity_DtDetails.class);
                                        // The post id travels under the extra key "position".
                                        intent.putExtra("position", postId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    } else {
                        // onFailure is called directly on the OkHttp thread; it moves to the UI
                        // thread itself.
                        onFailure(call, new IOException(jsonObject.get("code").toString()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON becomes the failure message. For a load-more this
                    // ends as failed unless the body text is exactly "-1".
                    onFailure(call, new IOException(responseData));
                }
            }
        });
    }


    /**
     * Adds space around each grid cell so the two columns have different left margins. It is an
     * inner class, so each instance keeps a reference to this fragment.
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
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // With two spans, index 0 is the left column and 1 is the right.
            int spanIndex = layoutParams.getSpanIndex();  //得到spanIndex后即可标记列的位置
            float itemOffset = interval;   //指定间隔
            //对RecyclerView每个Item的间隔进行重新设置
            itemOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemOffset, context.getResources().getDisplayMetrics());
            if (spanIndex % 2 == 0) {
                outRect.left = 12;
            } else {
                outRect.left = (int) itemOffset;
            }

            outRect.right = 12;
            outRect.top = 12;
            outRect.bottom = (int) itemOffset;
        }
    }


    /*
     * 点赞
     * */
    private void postAgree(int postId, int position) {
        OkHttpClient client = new OkHttpClient();  //创建OkHttpClient对象。
        Map<String, Object> params = new HashMap<>();
        params.put("postid", postId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));//创建requestBody
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.sample-app.example//rest/post_v1_agree")
                .addHeader("token", token)
                .post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // loadingDialog holds the dialog opened by the latest like or unlike tap;
                        // the null check covers the case where no tap ever created one.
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
                String responseData = response.body().string();  //得到服务器返回的具体内容
                try {
                    final JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.get("code").toString().equals("1")) {//点赞成功
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null) {
                                    loadingDialog.close();
                                    loadingDialog.withoutSuccessAnimation();
                                }
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetAgree getAgree = gson.fromJson(jsonObject.toString(), GetAgree.class);
                                // position is the index captured at tap time and is used directly
                                // against the current list.
                                list.get(position).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(position).setIsagree(getAgree.getData().getIsagree());
                                list.get(position).setContent(getAgree.getData().getContent());
                                // Only the tapped item is redrawn, with "test" passed as the
                                // change payload.
                                welfareAdapter.notifyItemChanged(position, "test");
                            }

                        });
                    } else {
                        // A non-"1" code is treated as a failure, which closes the dialog without
                        // changing the item.
                        onFailure(call, new IOException(responseData));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(responseData));
                }
            }
        });
    }

    /*
     *取消点赞
     * */
    private void postRefuse(int postId, int position) {
        OkHttpClient client = new OkHttpClient();  //创建OkHttpClient对象。
        Map<String, Object> params = new HashMap<>();
        params.put("postid", postId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));//创建requestBody
        Request.Builder builder = new Request.Builder();
        Request request = builder.url("https://api.sample-app.example//rest/post_v1_refuse")
                .addHeader("token", token)
                .post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                String responseData = response.body().string();  //得到服务器返回的具体内容
                try {
                    final JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.get("code").toString().equals("1")) {//撤销成功
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (loadingDialog != null) {
                                    loadingDialog.close();
                                    loadingDialog.withoutSuccessAnimation();
                                }
                                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create();
                                GetAgree getAgree = gson.fromJson(jsonObject.toString(), GetAgree.class);
                                // The server's returned values are applied as they are, so the
                                // item shows the server's count and flag instead of a count
                                // adjusted locally.
                                list.get(position).setSuccnum(getAgree.getData().getSuccnum());
                                list.get(position).setIsagree(getAgree.getData().getIsagree());
                                list.get(position).setContent(getAgree.getData().getContent());
                                welfareAdapter.notifyItemChanged(position, "test");
                            }
                        });
                    } else {
                        onFailure(call, new IOException(responseData));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(responseData));
                }
            }
        });
    }
}
