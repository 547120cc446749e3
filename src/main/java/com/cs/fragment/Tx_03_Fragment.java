/*
 * Shows a paged list fetched by POST from a server, with pull-to-refresh and load-more on a
 * SmartRefreshLayout. onCreateView reads the saved token, starts the first load and wires both
 * listeners. Every load goes through getMyawardList, whose codetype says how the reply is applied:
 * 0 installs a new list and adapter, 1 replaces the contents, and 2 appends. OkHttp answers on a
 * background thread, so each result is posted to the UI thread before the list, adapter or refresh
 * indicator is touched. The page field is shared by the load-more listener and the failure
 * callback, which rolls it back.
 */
package com.cs.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.activity.Login_GetCode_Activity;
import com.cs.adapter.MyTiXianListAdapter;
import com.cs.entity.GetTxListEntity;
import com.cs.utils.IntTypeAdapter;
import com.cs.yiyun.R;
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

public class Tx_03_Fragment extends Fragment {
    private View parentView = null;
    private String token;
    private RecyclerView rv_tx_list;//列表数据
    /**
     * Backing list of the adapter. Mode 0 swaps in the server's list object, while modes 1 and 2
     * change this same instance in place so the adapter sees the change.
     */
    private List<GetTxListEntity.DataBean.ListBean> list;
    private MyTiXianListAdapter adapter;
    /**
     * One-based page of the last request. It goes up before a load-more and back down when that
     * request fails.
     */
    private int page = 1;
    private int size = 10;
    private SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.activity_my_tx_list, container, false);
        rv_tx_list = parentView.findViewById(R.id.rv_tx_list);//列表数据
        refreshLayout = parentView.findViewById(R.id.refreshLayout);
        // An empty list exists before any reply, so a refresh or load-more that arrives first
        // still has something to wrap in an adapter.
        list = new ArrayList<GetTxListEntity.DataBean.ListBean>();

        // The token is an empty string when none is saved, and it is sent as a request header on
        // every load.
        final SharedPreferences sp = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
        token = sp.getString("token", "");
        getMyawardList(page, size, 0);
        //设置布局显示样式
        rv_tx_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        getMyawardList(page, size, 0);
        //设置刷新 控件事件监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //重新加载 数据
                page = 1;
                size = 10;
                getMyawardList(page, size, 1);//重新获取数据
            }
        });
        //设置加载更多事件监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多 数据
                page = page + 1;
                getMyawardList(page, size, 2);//重新获取数据
            }
        });
        return parentView;
    }

    //获取我的奖励列表
    private void getMyawardList(int page, int size, int codetype) {
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap();
        map.put("page", page);
        map.put("size", size);
        map.put("ispay", "1");//是否支付奖励
        // Produces an object such as {"page":1,"size":10,"ispay":"1"}. HashMap does not fix the
        // key order.
        String json = new Gson().toJson(map);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.service.example//rest/order_v1_awardList"); //请求地址
        builder.addHeader("token", token);  //加入 token
        builder.post(body);
        Request request = builder.build();
        // enqueue returns at once, and both callbacks run off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // getActivity() is null once the fragment is detached, and the UI can't be updated
                // then.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 0 has no indicator to stop. Mode 1 ends the refresh as failed, and
                        // mode 2 ends the load-more as failed after undoing the page increment.
                        if (codetype == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (codetype == 2) {
                            Tx_03_Fragment.this.page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                // string() reads and consumes the body, so it is read once and kept in result.
                final String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // get throws JSONException when "code" is missing. toString lets a numeric 1
                    // and a string "1" both match.
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // IntTypeAdapter is registered for both int and Integer, so it
                                // covers primitive and boxed fields alike.
                                final GetTxListEntity info = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create().fromJson(jsonObject.toString(), GetTxListEntity.class);
                                // Covers a refresh or load-more that succeeds before any mode 0
                                // reply has set an adapter, so notifyDataSetChanged below has a
                                // target.
                                if (codetype != 0 && adapter == null) {
                                    adapter = new MyTiXianListAdapter(getActivity(), list);
                                    rv_tx_list.setAdapter(adapter);
                                }
                                if (codetype == 0) {
                                    list = info.getData().getList();
                                    adapter = new MyTiXianListAdapter(getActivity(), list);
                                    rv_tx_list.setAdapter(adapter);
                                } else if (codetype == 1) {
                                    //刷新
                                    list.clear();
                                    list.addAll(info.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                } else if (codetype == 2) {
                                    list.addAll(info.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishLoadMore();
                                }

                            }
                        });
                    } else if (code.equals("-2")) {
                        //去登录页面
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Login_GetCode_Activity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                } catch (
                        JSONException e) {
                    // A malformed reply is only printed, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }
}
