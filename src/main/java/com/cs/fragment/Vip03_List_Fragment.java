/*
 * Inflates the activity_vip03 layout as this fragment's view. No data or listeners are involved.
 */
package com.cs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.yiyun.R;

public class Vip03_List_Fragment extends Fragment {

    private View mBaseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager inserts the returned view.
        mBaseView = inflater.inflate(R.layout.activity_vip03, container, false);
        return mBaseView;
    }
}
