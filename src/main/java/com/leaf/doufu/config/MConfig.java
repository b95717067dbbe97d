/*
 * Holds app-wide settings and event codes, requests runtime permissions, and keeps the theme
 * colour through a lazily created shared instance. The colour is written both to a field and to
 * shared preferences; reads come from preferences.
 */
package com.leaf.doufu.config;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.leaf.doufu.App;
import com.leaf.doufu.util.CommonUtils;
import com.leaf.doufu.util.SharePrefUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MConfig {


    /**
     * Turns on full HTTP body logging in RetrofitSingleton.
     */
    public static boolean DEBUG = true;
    public static String WechatAppID = "YOUR_WECHAT_APP_ID";
    /**
     * The API server's host, with ":port" where needed. RetrofitSingleton reads it once, when it is
     * first used.
     */
    public static String ApiHost = "YOUR_API_HOST";
    public static final String BuglyID = "YOUR_BUGLY_APP_ID";
    public static final String THEME_COLOR_KEY = "flutter.theme.color.key";
    public int statusAlpha = 128;
    private String currentThemeColor = "";

    //Event
    public static final int EVT_WECHAT_LOGIN = 1; //微信登录
    public static final int EVT_WECHAT_PAY = 2; //微信支付
    public static final int EVT_ALI_PAY = 3; //支付宝支付
    public static final int EVT_SHARE_IMAGE = 4; //分享图片
    public static final int EVT_WEBVIEW_H = 5;
    public static final int EVT_QR_GENERATOR = 7; //生成二维码

    /**
     * This code (14) has no EventTypeEnum counterpart, while the enum's codes 15 and 16 have no
     * constant here.
     */
    public static final int EVT_DOWNLOAD = 14; //下载


    public static String VIEW_PLUG_textView = "com.leaf.xiami.textView";


    public static void checkPermissions(Activity activity){
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Runtime prompts exist only from API 23 on; below that, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(activity).requestEach(permissions)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(permission -> {
                        // requestEach emits one result per permission. A toast naming the
                        // permission appears only for a denial that the system still lets the app
                        // explain.
                        if (!permission.granted && permission.shouldShowRequestPermissionRationale) {
                            CommonUtils.showToast(activity, "请授权所需权限:" + permission.name);
                        }
                    });
        }
    }


    private static class MConfigHolder {
        private static MConfig instance = new MConfig();
    }

    public static  MConfig sharedInstance(){
        return MConfigHolder.instance;
    }

    public String currentThemeColor() {
        // The stored preference wins; the field, empty until upThemeColor runs, serves only as the
        // default.
        return SharePrefUtil.getString(App.getAppContext(), THEME_COLOR_KEY,currentThemeColor);
    }
    /**
     * Returns this so calls can chain.
     */
    public MConfig upThemeColor(String currentThemeColor) {
        this.currentThemeColor = currentThemeColor;
        SharePrefUtil.saveString(App.getAppContext(),THEME_COLOR_KEY,currentThemeColor);
        return this;
    }
}
