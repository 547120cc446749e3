/*
 * Builds a screen of three swipeable pages under a three-tab strip. addTabs makes one styled
 * TextView tab per title, setupTabListener restyles tabs as the selection moves, and onCreate
 * fills a list with three fragments that FragmentAdapter hands to the pager by index. Two library
 * listeners keep the tab strip and the pager in step both ways, so tab index i shows fragment i.
 * The title bar's back image finishes the activity, and its right-hand button is hidden.
 */
package com.cs.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.fragment.Tx_01_Fragment;
import com.cs.fragment.Tx_02_Fragment;
import com.cs.fragment.Tx_03_Fragment;
import com.cs.utils.AdvViewPager;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class Get_Money_List extends AppCompatActivity {

    private AdvViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab order follows this array and must match the order in which fragments are added in
     * onCreate. The adapter's count comes from the fragment list, not from this array, so a fourth
     * title with no fourth fragment gives a tab with no page.
     */
    private String[] titles = { "全部", "提现中", "已完成"};
    private List<Fragment> fragments;
    private FragmentAdapter adapter;
    private Tx_01_Fragment fragment01;
    private Tx_02_Fragment fragment02;
    private Tx_03_Fragment fragment03;

    /**
     * The selected and unselected styles share the 16sp size and differ only in color, so moving
     * the selection never changes the width of the tab text. The null check covers tabs without a
     * custom view.
     */
    private void styleSelectedTab(TextView customView) {
        if (customView != null) {
            customView.setTextColor(getResources().getColor(R.color.login_bg));
            customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    private void styleUnselectedTab(TextView customView) {
        if (customView != null) {
            customView.setTextColor(getResources().getColor(R.color.it_text_title));
            customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    private void setupTabListener() {
        // The cast holds because addTabs gives every tab a TextView as its custom view.
        // Reselecting a tab leaves its style as it is.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                styleSelectedTab(tabTextView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                styleUnselectedTab(tabTextView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Each tab's TextView fills the tab's width and centers its text.
     */
    private void addTabs() {
        for (int i = 0; i < titles.length; i++) {
            TextView newTab = new TextView(this);
            newTab.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            newTab.setText(titles[i]);
            newTab.setGravity(Gravity.CENTER);

            // The first tab added to an empty TabLayout becomes selected before onCreate attaches
            // any listener, so its selected style is set here directly instead of through
            // onTabSelected.
            if (i == 0) { // 初始时，第一个标签选中
                styleSelectedTab(newTab);
            } else {
                styleUnselectedTab(newTab);
            }

            tabLayout.addTab(tabLayout.newTab().setCustomView(newTab));
        }
    }
    //设置沉浸式bar
    private void initTitleBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentBar()
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // The title bar's children are looked up inside the tv_titlebar view rather than on the
        // whole activity.
        View titleBar = findViewById(R.id.tv_titlebar);
        TextView txt_title = titleBar.findViewById(R.id.txt_title);
        TextView txt_bt = titleBar.findViewById(R.id.txt_bt);
        ImageView img_back = titleBar.findViewById(R.id.img_back);

        txt_title.setText("提现记录");
        // The right-hand button is hidden and its click listener is empty, so it has no effect on
        // this screen.
        txt_bt.setVisibility(View.GONE);
        txt_bt.setText("");
        // 设置返回按钮监听器
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money_list);

        //初始化沉浸式bar
        initTitleBar();

        viewPager = findViewById(R.id.Tx_viewpager);
        tabLayout = findViewById(R.id.Tx_tabbar);
        // The list is created empty here and filled below. The adapter reads it only when the
        // pager asks for pages.
        fragments = new ArrayList<>();
        // 添加 Tab
        addTabs();

        setupTabListener();
        fragment01 = new Tx_01_Fragment();
        //加入适配器
        fragments.add(fragment01);

        fragment02 = new Tx_02_Fragment();
        //加入适配器
        fragments.add(fragment02);

        fragment03 = new Tx_03_Fragment();
        //加入适配器
        fragments.add(fragment03);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        // The first listener moves the tab selection when the pager is swiped. The second moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        // A limit of 3 covers every other page of this three-page pager, so all three fragments
        // stay attached while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * getItem returns the instances built in onCreate rather than new ones, so each position maps
     * to one fragment object held in the fragments list.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);

        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
