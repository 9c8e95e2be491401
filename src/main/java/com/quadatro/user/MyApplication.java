/*
 * Sets up process-wide state in onCreate before any screen runs, so the static fields stay null
 * until then. It stores the application Context and opens the "app" and "user" preference files.
 * preferences and sharedPreferences receive the same object as userPreferences, so a write through
 * any one name is seen through the other two. It then initializes JUtils and registers WxPayHelper
 * with an id read from a system property.
 */
package com.quadatro.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.jude.utils.JUtils;
import com.quadatro.user.module.pay.wxpay.WxPayHelper;

/**
 * 应用入口：保存全局 Context 与各 SharedPreferences。
 * preferences、sharedPreferences 与 userPreferences 读写同一批键（id、isLogin…），是同一份用户存储，
 * 退出登录时被清空；appPreferences 单独保存隐私与权限的同意标记，退出后仍保留。
 */
public class MyApplication extends Application {

    public static Context appContext;
    public static SharedPreferences appPreferences;
    public static SharedPreferences userPreferences;
    public static SharedPreferences preferences;
    public static SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        appPreferences = getSharedPreferences("app", MODE_PRIVATE);
        userPreferences = getSharedPreferences("user", MODE_PRIVATE);
        preferences = userPreferences;
        sharedPreferences = userPreferences;
        JUtils.initialize(this);
        // 微信的 AppID 由发布配置给出
        WxPayHelper.getInstance().register(this, System.getProperty("quadatro.wx.appid", ""));
    }
}
