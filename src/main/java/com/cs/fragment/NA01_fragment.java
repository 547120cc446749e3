/*
 * Builds a tabbed pager of user lists whose tabs depend on the stored sex value, along with
 * buttons that open a list screen or start a voice match. onCreateView reads profile values from
 * the "user" preferences and fills the tab array, the title list and the fragment list in step.
 * initTabs then creates styled custom tab views, and initObser restyles them as the selection
 * changes. Each match button checks the sex value, the VIP flag and the expiry. getUserMoney then
 * asks the server for the balance and the price and opens either a top-up screen or the match
 * screen.
 */
package com.cs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.activity.Activity_ListLiWu;
import com.cs.activity.Activity_YuYinPP;
import com.cs.dialog.AddMoneyPopupWindow;
import com.cs.dialog.VipPopupWindow;
import com.cs.entity.GetUserMoney;
import com.cs.utils.AdvViewPager;
import com.cs.utils.IntTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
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

import org.json.JSONException;
import org.json.JSONObject;

public class NA01_fragment extends Fragment implements View.OnClickListener {

    private View parentView = null;
    private AdvViewPager viewPager;
    private TabLayout tlscreen;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private FragmentAdapter mFragmentAdapter;
    private String[] tabs;
    private LinearLayout ll_sp, ll_belmeza, ll_post_list;
    /**
     * Cached when the view is created. The click handler reads fresh copies of the VIP flag and
     * the expiry from preferences instead.
     */
    private String isvip;
    private int sex;
    private long exptime;
    private String token;
    private String isindex;
    private FuJin_Fragment fuJin_fragment;
    private NvShen_Fragment nvShen_fragment;
    private NewUser_Fragment newUser_fragment;


    /**
     * Posts an empty JSON object with the token header to fetch the user's balance. On code "1" it
     * compares usefee with price: a balance below the price opens AddMoneyPopupWindow, and
     * otherwise it opens Activity_YuYinPP with is_pipei "1" and a type of "1" or "0" that follows
     * the argument. For example, usefee 20 against price 30 leads to the top-up screen, while 30
     * against 30 starts the match. Other codes, parse errors and network failures open nothing.
     */
    private void getUserMoney(int type) {
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, String.valueOf(jsonStr));
        Request.Builder builder = new Request.Builder();
        builder.url("https://server.example//rest/video_v1_getMoney");
        builder.addHeader("token", token);
        builder.post(body);
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the fragment has been detached, there is no activity to post the UI work to.
                if (getActivity() == null) return;
                final String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.get("code").toString();
                    if (code.equals("1")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GetUserMoney user_info = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter()).
                                        registerTypeAdapter(Integer.class, new IntTypeAdapter()).create().fromJson(jsonObject.toString(), GetUserMoney.class);
                                Intent intent = new Intent();
                                if (user_info.getData().getUsefee() < user_info.getData().getPrice()) {
                                    intent.setClass(getActivity(), AddMoneyPopupWindow.class);
                                    startActivity(intent);
                                } else {
                                    if(type == 1){
                                        // A fresh Intent replaces the one created above, so only
                                        // the extras added from here on are sent.
                                        intent = new Intent();
                                        intent.putExtra("type", "1");
                                    }else{
                                        intent = new Intent();
                                        intent.putExtra("type", "0");
                                    }
                                    intent.putExtra("is_pipei", "1");
                                    intent.setClass(getActivity(), Activity_YuYinPP.class);
                                    startActivity(intent);
                                }

                            }
                        });
                    } else if (code.equals("-2")) {

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initObser() {
        // Restyling goes through each tab's custom TextView, which initTabs sets. A tab without a
        // custom view passes null, which selected and unSelected ignore.
        tlscreen.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                selected(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int count = tab.getPosition();
                TextView textView = (TextView) tab.getCustomView();
                unSelected(textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initPager() {
        new ArrayList<>();
    }


    /**
     * Creates one custom TextView tab for each entry of tabs and styles the first as selected, to
     * match the pager's starting item 0. tabs must be assigned before this runs.
     */
    private void initTabs() {
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = new TextView(getActivity());
            tab.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tab.setText(tabs[i]);
            if (i == 0) {
                selected(tab);
            } else {
                unSelected(tab);
            }
            tlscreen.addTab(tlscreen.newTab().setCustomView(tab));
        }

    }

    /**
     * Selected style: 18 sp, fake bold and the highlight color resource.
     */
    private void selected(TextView textView) {
        if (textView != null) {
            textView.setTextColor(getResources().getColor(2131099872));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Unselected style: 15 sp at normal weight. The size and weight difference from the selected
     * style is what marks the active tab.
     */
    private void unSelected(TextView textView) {
        if (textView != null) {
            textView.setTextColor(getResources().getColor(2131099754));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_post_list:
                intent.setClass(getActivity(), Activity_ListLiWu.class);
                startActivity(intent);
                break;
            case R.id.ll_sp:
                // The expiry is compared in seconds, so the current time is divided down from
                // milliseconds. For example, an exptime of 1700 with the time now at 1600 counts
                // as still active.
                long mTimeStamp1 = System.currentTimeMillis() / 1000;
                // The VIP flag and the expiry are read from preferences at click time, not from
                // the fields cached in onCreateView.
                long exptime1 = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getLong("exptime", 0);
                String isvip1 = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("isvip", "");
                // A stored sex of 2 only shows a toast, and the VIP check and the balance request
                // are skipped.
                if (sex == 2) {
                    Toast.makeText(getActivity(), "暂无男性在线匹配中", Toast.LENGTH_LONG).show();
                    break;
                }
                // A VIP with a future expiry queries the balance with type 0, a VIP whose expiry
                // has passed gets no response at all, and a non-VIP is sent to VipPopupWindow.
                if (isvip1.equals("1")) {
                    if (mTimeStamp1 < exptime1) {
                        getUserMoney(0);
                    }
                } else {
                    intent.setClass(getActivity(), VipPopupWindow.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_belmeza:
                long mTimeStamp = System.currentTimeMillis() / 1000;
                long exptime = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getLong("exptime", 0);
                String isvip = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("isvip", "");
                if (sex == 2) {
                    Toast.makeText(getActivity(), "暂无男性在线匹配中", Toast.LENGTH_LONG).show();
                    break;
                }
                if (isvip.equals("1")) {
                    if (mTimeStamp < exptime) {
                        // Same flow as ll_sp, but it passes type 1, which becomes the "type" extra
                        // of the match screen.
                        getUserMoney(1);
                    }
                } else {
                    intent.setClass(getActivity(), VipPopupWindow.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves pages and titles from the fragments and tabTitles lists. onCreateView builds both
     * lists together, so index i in each belongs to the same tab.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_fly_pager, container, false);
        viewPager = parentView.findViewById(R.id.view_pager);
        tlscreen = parentView.findViewById(R.id.tl_screen);
        ll_sp = parentView.findViewById(R.id.ll_sp);
        ll_belmeza = parentView.findViewById(R.id.ll_belmeza);
        ll_post_list = parentView.findViewById(R.id.ll_post_list);

        exptime = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getLong("exptime", 0);
        isvip = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("isvip", "");
        // sex decides the tab set below: a value of 1 gets three tabs, and any other value,
        // including the default 0, gets two.
        sex = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getInt("sex", 0);
        isindex = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("isindex", "");
        token = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE).getString("token", "");

        if (sex == 1) {
            tabs = new String[]{"附近", "女神", "新注册"};
            //为tablayout赋标题
            tabTitles = new ArrayList<>();
            tabTitles.add("附近");
            tabTitles.add("女神");
            tabTitles.add("新注册");
            fragments = new ArrayList<>();
            fuJin_fragment = new FuJin_Fragment();
            fragments.add(fuJin_fragment);
            nvShen_fragment = new NvShen_Fragment();
            fragments.add(nvShen_fragment);
            newUser_fragment = new NewUser_Fragment();
            fragments.add(newUser_fragment);
        } else {
            tabs = new String[]{"附近", "新注册"};
            //为tablayout赋标题
            tabTitles = new ArrayList<>();
            tabTitles.add("附近");
            tabTitles.add("新注册");
            fragments = new ArrayList<>();
            fuJin_fragment = new FuJin_Fragment();
            fragments.add(fuJin_fragment);
            newUser_fragment = new NewUser_Fragment();
            fragments.add(newUser_fragment);
        }

        // The tabs are added by hand, so the two listeners below keep the tabs and the pager in
        // step: swiping updates the selected tab, and tapping a tab moves the pager.
        initTabs();
        initObser();


        // The child fragment manager is used because the pages live inside this fragment.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlscreen));
        tlscreen.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(mFragmentAdapter);
        // A limit of 3 keeps every page alive in both the two-tab and the three-tab layouts.
        viewPager.setOffscreenPageLimit(3);

        ll_sp.setOnClickListener(this);
        ll_belmeza.setOnClickListener(this);
        ll_post_list.setOnClickListener(this);

        ImmersionBar mImmersionBar;
        // An isindex of "ok" selects a white status bar with automatic dark status-bar mode. Any
        // other value uses a fixed status-bar color resource.
        if (isindex.equals("ok")) {
            mImmersionBar = ImmersionBar.with(getActivity()).transparentStatusBar()
                    //透明状态栏
                    .transparentBar()             //透明状态栏和导航栏
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .autoStatusBarDarkModeEnable(true, 0.2f);
        } else {
            mImmersionBar = ImmersionBar.with(getActivity()).transparentStatusBar()  //透明状态栏
                    .transparentBar()             //透明状态栏和导航栏
                    .fitsSystemWindows(true)
                    .statusBarColor(2131099845);     //状态栏颜色
        }
        mImmersionBar.init();


        return parentView;
    }
}
