/*
 * Keeps the running Application in a static field at start-up and initialises the TUIKit IM
 * toolkit with it.
 */
package com.cs.yiyun;

import android.app.Application;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TUIKit.init(this);
    }
}
