/*
 * Builds the community screen as a pager of three child fragments, with a tab strip whose titles
 * come from tabs. The pager adapter and the tab layout share one position index, so fragments[i]
 * always appears under tabs[i].
 */
package com.cs.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.utils.AdvViewPager;
import com.tencent.qcloud.tim.uikit.R;

/**
 * 社区: the three feeds of post_v1_lastestList (type 1, 2, 3) under their tabs.
 */
public class SheQu_Fragment extends Fragment {
    private String[] tabs = {"图片", "视频", "文字"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_shequ, container, false);
        // getCount takes this array's length and getPageTitle indexes tabs by the same position,
        // so both arrays must keep the same length and order.
        final Fragment[] fragments = {new SQ_01_Fragment(), new SQ_02_Fragment(), new SQ_03_Fragment()};
        AdvViewPager viewPager = parentView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages all of
        // them stay created while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) parentView.findViewById(R.id.tl_screen)).setupWithViewPager(viewPager);
        return parentView;
    }
}
