package com.tencent.qcloud.tim.uikit.base;

import android.support.v4.app.Fragment;

/** Stand-in for the IM UI kit's base fragment (see TUIKit). */
public class BaseFragment extends Fragment {
}
