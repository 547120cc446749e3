/*
 * Shows a paged, pull-to-refresh list of users from user_v1_search with isnymph "1". Every request
 * carries the stored token as a header. getNvShenData replaces or appends the list depending on
 * its mode, and the listeners move page before each call. Tapping a card opens the details screen
 * at once for a member whose expiry is ahead, and otherwise asks for the free-view count first.
 * Tapping the like icon toggles the like and repaints that row.
 */
package com.cs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cs.R;
import com.cs.activity.Details_Activity;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.adapter.ShoYeLikeAdapter;
import com.cs.dialog.VipPopupWindow;
import com.cs.entity.GetIndexEntity;
import com.cs.entity.GetLikeSubmit;
import com.cs.entity.IndexEntity;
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

/**
 * 女神: the users that the server marks as goddesses (isnymph), for male users, by pages.
 */
public class NvShen_Fragment extends Fragment {
    private View parentView = null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recy_list;
    /**
     * Shared with the adapter by reference; it is changed only on the UI thread, and the adapter
     * is notified afterwards.
     */
    private List<GetIndexEntity.DataBean.ListBean> list;
    private ShoYeLikeAdapter adapter;
    /**
     * 1-based page number. Refresh resets it to 1 and load-more increments it before the request,
     * so each request carries the page being loaded; size is 10 items per page.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Read once in onCreateView, so a token saved later by another screen is not used until this
     * view is recreated.
     */
    private String token;
    private SharedPreferences sp;

    /**
     * Posts the map as a JSON body with the token header on a new client and enqueues it.
     * Callbacks arrive on an OkHttp worker thread, so each caller switches to the UI thread before
     * touching the list or views.
     */
    private void post(String url, Map<String, Object> map, Callback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder().url(url).addHeader("token", token).post(requestBody).build();
        new OkHttpClient().newCall(request).enqueue(callback);
    }

    //请求数据，refresh: 0 加载，1 下拉刷新，2 加载更多
    private void getNvShenData(final int refresh) {
        // page and size are read from the fields at call time, which is why the listeners set page
        // before calling.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        map.put("isnymph", "1");
        post("https://api.app.example//rest/user_v1_search", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Once the fragment is detached it has no activity, and the failure is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 0 has no spinner to stop. A failed load-more gives back the page it
                        // took: with page at 3, a swipe asks for 4, and after a failure page
                        // returns to 3 so the next swipe asks for 4 again.
                        if (refresh == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (refresh == 2) {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    final String code = jsonObject.get("code").toString();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Codes handled: "1" carries data, "-1" means no more data, "-2" means
                            // not signed in; other codes change nothing here.
                            if (code.equals("1")) {
                                GetIndexEntity getIndexEntity = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter()).create()
                                        .fromJson(jsonObject.toString(), GetIndexEntity.class);
                                // Modes 0 and 1 replace the list with the fetched page, and mode 2
                                // appends it; two full pages of 10 leave 20 items in server order.
                                if (refresh != 2) {
                                    list.clear();
                                }
                                list.addAll(getIndexEntity.getData().getList());
                                adapter.notifyDataSetChanged();
                                if (refresh == 1) {
                                    refreshLayout.finishRefresh();
                                } else if (refresh == 2) {
                                    refreshLayout.finishLoadMore();
                                }
                            } else if (code.equals("-1")) {
                                // Whatever the mode, -1 is answered with
                                // finishLoadMoreWithNoMoreData, and the list and page stay as they
                                // are.
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else if (code.equals("-2")) {
                                // Opens sign-in and finishes the host activity, so back does not
                                // return to this list.
                                startActivity(new Intent(getActivity(), Login_GetCode_Activity.class));
                                getActivity().finish();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //点喜欢图标：已喜欢的取消，未喜欢的加上
    private void changeLike(final int position, String userid, int likeBtn) {
        // likeBtn is the row's current state: 1 calls the cancel endpoint, and any other value the
        // submit one. Both send only the other user's id as fuserid.
        Map<String, Object> map = new HashMap<>();
        map.put("fuserid", userid);
        post(likeBtn == 1 ? "https://api.app.example//rest/user_v1_likeCancel" : "https://api.app.example//rest/user_v1_likeSubmit", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "网络异常~退出后再试试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    final String code = jsonObject.get("code").toString();
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code.equals("1")) {
                                // The new state is taken from the reply's islike instead of
                                // flipping it locally, so the row shows what the server stored.
                                // Only the row at the tapped position is repainted.
                                list.get(position).setLikeBtn(new Gson().fromJson(jsonObject.toString(), GetLikeSubmit.class).getData().getIslike());
                                adapter.notifyItemChanged(position);
                            } else {
                                // optString gives empty text when msg is absent, so a missing
                                // message cannot throw here.
                                Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //非会员查看资料: 先用掉一次免费次数，没有了开通会员
    private void getUserMsgNum(final String userid) {
        // Sends an empty JSON object; the token header is the only data that goes with it.
        post("https://api.app.example/rest/user_v1_updateSeeDetailNum", new HashMap<String, Object>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject jsonObject = new JSONObject(response.body().string());
                    final String code = jsonObject.get("code").toString();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // -2 opens sign-in without finishing the host activity, unlike the
                            // list request. Details open only for "1" with see_detail_free_num
                            // above 0, for example 2. A count of 0, or any other code, opens the
                            // VIP popup.
                            if (code.equals("-2")) {
                                startActivity(new Intent(getActivity(), Login_GetCode_Activity.class));
                            } else if (code.equals("1") && new Gson().fromJson(jsonObject.toString(), IndexEntity.class).getData().getSee_detail_free_num() > 0) {
                                startActivity(new Intent(getActivity(), Details_Activity.class).putExtra("fuserid", userid));
                            } else {
                                startActivity(new Intent(getActivity(), VipPopupWindow.class));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Order matters: the token is read before anything posts, the list and adapter exist before
     * the listeners use them, and getNvShenData(0) runs last so its reply finds the adapter
     * attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fujin_fragment_layout, container, false);
        recy_list = parentView.findViewById(R.id.recy_list);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        list = new ArrayList<>();
        adapter = new ShoYeLikeAdapter(getActivity(), list);
        adapter.setItemClickListener(new ShoYeLikeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String id, int position) {
                // Seconds since the epoch, matching the check against exptime. The sign-in screen
                // stores isvip as a string of the int and exptime with putLong, hence equals("1")
                // and getLong. A non-member, or a member past expiry, goes through the free-view
                // count.
                long time = System.currentTimeMillis() / 1000;
                if (sp.getString("isvip", "").equals("1") && time < sp.getLong("exptime", 0)) {
                    startActivity(new Intent(getActivity(), Details_Activity.class).putExtra("fuserid", id));
                } else {
                    getUserMsgNum(id);
                }
            }
        });
        adapter.setLikeClickListener(new ShoYeLikeAdapter.LikeClickListener() {
            @Override
            public void onLikeClick(int position, String id, int state) {
                // state is passed on as likeBtn, so the row's current value chooses between cancel
                // and submit.
                changeLike(position, id, state);
            }
        });
        recy_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recy_list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the call because getNvShenData reads the field.
                page = 1;
                getNvShenData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the call; on failure getNvShenData steps it back.
                page++;
                getNvShenData(2);
            }
        });
        getNvShenData(0);
        return parentView;
    }
}
