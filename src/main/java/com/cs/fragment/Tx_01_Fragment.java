/*
 * Shows withdrawal records in a vertical list, loaded page by page from the award-list endpoint,
 * with pull-to-refresh and load-more. onCreateView reads the stored token, sets a linear layout
 * manager, starts the first load and wires both listeners to getMyawardList. That method's type
 * flag decides whether a reply becomes the backing list, replaces its contents or is appended. The
 * page field is raised before load-more and lowered again if the call fails. A -2 reply sends the
 * user to the login screen.
 */
package com.cs.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.R;
import com.cs.activity.Login_GetCode_Activity;
import com.cs.adapter.MyTiXianListAdapter;
import com.cs.entity.GetTxListEntity;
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

public class Tx_01_Fragment extends Fragment {

    private View parentView = null;
    private RecyclerView rv_tx_list;
    /**
     * page is 1-based and holds the last page requested; size stays 10.
     */
    private int page = 1, size = 10;
    private String token;
    private SmartRefreshLayout refreshLayout;
    private MyTiXianListAdapter adapter;
    /**
     * Starts empty and is the list the adapter reads. The first successful load swaps in the
     * parsed list, and later loads change that object in place.
     */
    private List<GetTxListEntity.DataBean.ListBean> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.wode_tixian_fragment, container, false);
        rv_tx_list = parentView.findViewById(R.id.rv_tx_list);
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        list = new ArrayList<GetTxListEntity.DataBean.ListBean>();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        // An empty string is used when no token has been saved; it is still sent as the token
        // header.
        token = sharedPreferences.getString("token", "");
        rv_tx_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The layout manager is set first, so the adapter created when the reply arrives can lay
        // out at once.
        getMyawardList(page, size, 0);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 and uses type 1, which clears the list before
                // refilling it.
                page = 1;
                size = 10;
                getMyawardList(page, size, 1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 2 this requests page 3. A network failure puts page back to
                // 2, so the next attempt asks for 3 again.
                page++;
                getMyawardList(page, size, 2);
            }
        });
        return parentView;
    }

    //提现列表，type: 0 首次加载，1 下拉刷新，2 加载更多
    private void getMyawardList(final int page, int size, final int type) {

        // Posts {"page":…, "size":…} with the token header and no other filter. The reply is
        // handled asynchronously: type 0 replaces the list, 1 clears and refills it, 2 appends to
        // it.
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        final Request request = builder.url("https://api.service.example//rest/order_v1_awardList"
        ).addHeader("token", token
        ).post(requestBody).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //网络请求失败
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only refresh and load-more show a spinner, so those are the only modes
                        // that need a failed finish.
                        if (type == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (type == 2) {
                            // Reached through Tx_01_Fragment.this because the parameter page hides
                            // the field; this undoes the page++ from onLoadMore.
                            Tx_01_Fragment.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Skips the reply once the fragment has left its activity, because the UI work
                // below needs getActivity().
                if (getActivity() == null) return;
                String responseText = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(responseText);
                    // A missing code key throws JSONException, which is caught below. Codes other
                    // than 1 and -2 are ignored without any change to the UI.
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        //操作成功		code	=	1
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                GetTxListEntity getTxListEntity = gson.fromJson(jsonObject.toString(), GetTxListEntity.class);
                                // If a refresh or load-more reply arrives before any adapter
                                // exists, an adapter is built over the current list so the notify
                                // calls below have a target.
                                if (type != 0 && adapter == null) {
                                    adapter = new MyTiXianListAdapter(getActivity(), list);
                                    rv_tx_list.setAdapter(adapter);
                                }
                                if (type == 0) {
                                    // The first load makes the parsed list the backing list and
                                    // attaches a fresh adapter over it.
                                    list = getTxListEntity.getData().getList();
                                    adapter = new MyTiXianListAdapter(getActivity(), list);
                                    rv_tx_list.setAdapter(adapter);
                                } else if (type == 1) {
                                    // Clearing and refilling in place keeps the adapter bound to
                                    // the same list instance.
                                    list.clear();
                                    list.addAll(getTxListEntity.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                } else if (type == 2) {
                                    // Appends the new page to the end; an empty page leaves the
                                    // list unchanged.
                                    list.addAll(getTxListEntity.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishLoadMore();
                                }
                            }
                        });
                    } else if (code.equals("-2")) {
                        //操作失败，token过期
                        Intent intent = new Intent();
                        // Sends the user to the code-login screen and finishes the host activity,
                        // so pressing back does not come back here.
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
}
