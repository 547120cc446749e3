/*
 * Root activity: builds the tabs from tabs and, on each selection, swaps the matching fragment
 * into main_content through showTab; the tab and fragment arrays are matched by index. onCreate
 * styles the system bars, shows the first tab, starts the IM and call login and raises exitFlag,
 * which onDestroy lowers again.
 */
package com.cs.yiyun;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.cs.fragment.NA01_fragment;
import com.cs.fragment.NA05_fragment;
import com.cs.fragment.SheQu_Fragment;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.R;
import com.ui.IMLoginManager;

/**
 * The root screen: the tabs of the app, each a fragment in main_content.
 */
public class MainActivity extends AppCompatActivity {
    //首页在前台时推送消息直接处理
    public static boolean exitFlag = false;
    private String[] tabs = {"首页", "社区", "我的"};
    /**
     * Created with each activity instance, in the same order as tabs; showTab indexes both by the
     * tab's position.
     */
    private Fragment[] fragments = {new NA01_fragment(), new SheQu_Fragment(), new NA05_fragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).transparentStatusBar().transparentBar().fitsSystemWindows(true)
                .statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        TabLayout mainTabs = findViewById(R.id.main_tabs);
        for (String tab : tabs) {
            mainTabs.addTab(mainTabs.newTab().setText(tab));
        }
        mainTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a newly selected tab switches screens; reselecting the current tab does
                // nothing.
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Any selection made while the tabs were being added happened before the listener was
        // attached, so the first screen is shown directly.
        showTab(0);
        //登陆IM和音视频, 已登陆时不再登陆
        IMLoginManager.getInstance().login();
        // The flag is raised after login has been started and stays raised until onDestroy.
        exitFlag = true;
    }

    private void showTab(int position) {
        // A tab left is detached, not removed: its fragment keeps its child fragments for the next visit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // Every fragment currently added is detached in the same transaction, so only the
            // target ends up shown.
            if (fragment.isAdded()) transaction.detach(fragment);
        }
        // A fragment that was shown before is reattached; one that was never shown is added to
        // main_content for the first time.
        if (fragments[position].isDetached()) transaction.attach(fragments[position]);
        else transaction.add(R.id.main_content, fragments[position]);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // The flag is lowered before the superclass tears the activity down.
        exitFlag = false;
        super.onDestroy();
    }
}
