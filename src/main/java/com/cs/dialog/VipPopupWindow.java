/*
 * Activity that offers VIP packages and starts an order for the chosen one. onCreate sets the
 * layout and runs initViews. initViews builds a three-page pager with matching indicator dots,
 * reads the saved token and asks the server for the package list. The list response fills a
 * horizontal RecyclerView whose taps record selectedPackId. The confirm button submits that id, or
 * the second package's id if none was picked. A successful order response opens Post_Money_Details
 * with the order number, package name and fee, then finishes this activity.
 */
package com.cs.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.activity.Post_Money_Details;
import com.cs.adapter.VipListAdapter;
import com.cs.entity.GetVipList;
import com.cs.entity.VipOrderEntity;
import com.cs.fragment.Vip01_List_Fragment;
import com.cs.fragment.Vip02_List_Fragment;
import com.cs.fragment.Vip03_List_Fragment;
import com.cs.utils.IntTypeAdapter;
import com.cs.utils.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.qcloud.tim.uikit.R;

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

import org.json.JSONObject;

public class VipPopupWindow extends FragmentActivity implements View.OnClickListener {
    /**
     * Stays null until the list request succeeds; the confirm handler checks it before falling
     * back to a default package.
     */
    private GetVipList vipList;
    private VipListAdapter vipListAdapter;
    private RecyclerView recyclerView;
    private Button btnConfirm;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;
    private ImageView pointOne;
    private ImageView pointTwo;
    private ImageView pointThree;
    private ImageView[] points;
    /**
     * Written by the adapter's selection callback, or by the confirm handler when falling back to
     * the second package.
     */
    private String selectedPackId;
    private String token;
    private ImageView ivClose;
    /**
     * Display name set from the ordered package id, then passed on as the jbsum extra.
     */
    String packName;

    /**
     * Posts an empty JSON object ("{}", because the map is empty) with the token header, and
     * builds the package list from the reply.
     */
    private void loadVipList(String token) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> data = new HashMap<>();
        Gson gson = new Gson();
        String requestData = gson.toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(requestData));
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url("https://api.app.example//rest/order_v1_vip").addHeader("token", token).post(body).build();
        // enqueue runs the request on OkHttp's worker thread, so this callback must not touch
        // views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    // Only a code of "1" counts as success; any other code leaves the list empty
                    // and vipList null.
                    if (json.get("code").toString().equals("1")) {
                        // 获取成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // IntTypeAdapter is registered for both int and Integer, so
                                // primitive and boxed fields in the entity parse the same way.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                vipList = gson.fromJson(json.toString(), GetVipList.class);
                                vipListAdapter = new VipListAdapter(VipPopupWindow.this, vipList.getData().getVipPackage());
                                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);
                                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                                recyclerView.addItemDecoration(new SpaceItemDecoration(1, 3, true));
                                LinearLayoutManager ll = new LinearLayoutManager(VipPopupWindow.this, LinearLayoutManager.HORIZONTAL, false);
                                // This replaces the staggered grid manager set above, so the list
                                // is laid out as a single horizontal row.
                                recyclerView.setLayoutManager(ll);
                                recyclerView.setAdapter(vipListAdapter);
                                // The adapter reports a tapped package's id, and the confirm
                                // button later submits that value.
                                vipListAdapter.setOnIdSelectListener(new VipListAdapter.OnIdSelectListener() {
                                    @Override
                                    public void onIdSelected(String id) {
                                        selectedPackId = id;
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the package id as a JSON body; for id "2" the body is {"packid":"2"}.
     */
    private void submitVipOrder(String token, String packId) {
        OkHttpClient client = new OkHttpClient();
        Map<String, String> data = new HashMap<>();
        data.put("packid", packId);
        Gson gson = new Gson();
        String requestData = gson.toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(requestData));
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url("https://api.app.example//rest/order_v1_vipOpen").addHeader("token", token).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    // On success, parsing and navigation run on the main thread, because
                    // startActivity and finish are called from there.
                    if (json.get("code").toString().equals("1")) {
                        // 获取成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(int.class, new IntTypeAdapter())
                                        .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                                        .create();
                                VipOrderEntity orderEntity = gson.fromJson(json.toString(), VipOrderEntity.class);
                                String orderno = orderEntity.getData().getOrderno();
                                String packid = orderEntity.getData().getPackid();
                                String payfeeyuan = orderEntity.getData().getPayfeeyuan();
                                // Maps package ids "1", "2" and "3" to month, quarter and year
                                // names. Any other id leaves packName unchanged.
                                if (packid.equals("1")) {
                                    packName = "月度会员";
                                } else if (packid.equals("2")) {
                                    packName = "季度会员";
                                } else if (packid.equals("3")) {
                                    packName = "年度会员";
                                }
                                // Post_Money_Details receives the order number as id, "vip" as
                                // type, the package name as jbsum and the fee as goldnum.
                                Intent intent = new Intent();
                                intent.setClass(VipPopupWindow.this, Post_Money_Details.class);
                                intent.putExtra("id", orderno);
                                intent.putExtra("type", "vip");
                                intent.putExtra("jbsum", packName);
                                intent.putExtra("goldnum", payfeeyuan);
                                startActivity(intent);
                                // Finishing means the back key from the payment screen does not
                                // return to this popup.
                                VipPopupWindow.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks only the dot at position as selected; for position 1, the second dot shows
     * integral_point_c and the others show integral_point_n.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < points.length; i++) {
            points[i].setImageResource(i == position ? R.mipmap.integral_point_c : R.mipmap.integral_point_n);
        }
    }

    /**
     * The three fragments are held in a list, so getItem returns the same instance each time; page
     * count and dot count both stay at three.
     */
    private void setupFragments() {
        fragments.add(new Vip01_List_Fragment());
        fragments.add(new Vip02_List_Fragment());
        fragments.add(new Vip03_List_Fragment());

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        pager.setAdapter(fragmentPagerAdapter);

        // Only page selection matters here, so the indicator dots follow the visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Needs the layout already set, because every view comes from findViewById. The list request
     * starts here and finishes later, so vipList can still be null when confirm is first pressed.
     */
    private void initViews() {
        pager = findViewById(R.id.id_viewpager);
        pointOne = findViewById(R.id.iv_vip_point_1);
        pointTwo = findViewById(R.id.iv_vip_point_2);
        pointThree = findViewById(R.id.iv_vip_point_3);
        recyclerView = findViewById(R.id.rv_list);
        ivClose = findViewById(R.id.iv_vip_popup_window_close);
        btnConfirm = findViewById(R.id.cancel_text);

        setupFragments();

        // The array order matches the fragment order, so page index i lights dot i.
        points = new ImageView[]{pointOne, pointTwo, pointThree};
        SharedPreferences userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The token is read from the "user" preferences and sent as a header on both requests.
        token = userPrefs.getString("token", "");

        loadVipList(token);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 未选择套餐时默认使用第二个套餐
                if (selectedPackId == null || "".equals(selectedPackId)) {
                    // vipList is assigned only after a successful list response. The list also
                    // needs at least two packages for index 1 to exist; without them confirm waits for a pick.
                    if (vipList == null || vipList.getData().getVipPackage().size() < 2) return;
                    // Falls back to index 1, which is the second package in the server's list.
                    selectedPackId = vipList.getData().getVipPackage().get(1).getId();
                    Log.i("data", selectedPackId);
                }
                // The order request runs asynchronously; this screen closes only after a
                // successful response.
                submitVipOrder(token, selectedPackId);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without ordering.
                VipPopupWindow.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, or its findViewById calls return null.
        setContentView(R.layout.activity_vip_popup_window);

        initViews();
    }
}
