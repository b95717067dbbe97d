/*
 * Bridges Flutter method-channel calls to native Android work and sends the answers back as JSON
 * strings. Each incoming call stores its Result in a static map keyed by method name. Calls that
 * need a native screen start NativeBlankActivity for a result, with the request code set to the
 * event code. onActivityResult turns that code back into an EventTypeEnum and hands the returned
 * NativeEvent to returnResult, which answers and removes the stored Result for that method. Other
 * calls answer at once, post a sticky EventBus event, or measure HTML height in a hidden WebView.
 */
package com.leaf.doufu.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.leaf.doufu.App;
import com.leaf.doufu.NativeBlankActivity;
import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.config.enums.EventTypeEnum;
import com.leaf.doufu.model.BackDesktopEvt;
import com.leaf.doufu.model.DownloadEvt;
import com.leaf.doufu.model.NativeEvent;
import com.leaf.doufu.model.UpThemeEvt;
import com.leaf.doufu.model.UserInfo;
import com.leaf.doufu.model.WebviewHEvt;
import com.leaf.doufu.util.FileUtil;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeTestPlugin implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {
    private Activity mActivity;
    private static final String CHANNEL_NAME = "NativeTestPlugin";

    static MethodChannel channel;
    /**
     * One pending Result per method name: a second call with the same name replaces the first
     * before it is answered. Because the map is static, every instance of this class reads and
     * writes the same entries.
     */
    private static volatile Map<String, MethodChannel.Result> pendingResultMap = new HashMap<>();

    /**
     * Only returnResult removes entries, so names answered directly in onMethodCall (such as
     * imageDir) still count as present afterwards.
     */
    public boolean hasMethod(String methodName) {
        return pendingResultMap.get(methodName) != null;
    }

    private static volatile NativeTestPlugin mSingleInstance = null;
    ViewGroup rootView;
    WebView mWebView;
    /**
     * Last HTML scrollHeight read by the webviewH call.
     */
    int webviewContentH = 0;
    /**
     * Double-checked locking: the first call builds the instance and the channel. Later calls
     * return that same instance and ignore their arguments. The channel's handler is built from
     * registrar.activity() and shares the static pendingResultMap.
     */
    public static NativeTestPlugin getInstance(Context activity, PluginRegistry.Registrar registrar) {
        if (mSingleInstance == null) {
            synchronized (NativeTestPlugin.class) {
                if (mSingleInstance == null) {
                    mSingleInstance = new NativeTestPlugin(activity, registrar);
                    channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
                    channel.setMethodCallHandler(new NativeTestPlugin(registrar.activity(), registrar));
                }

            }
        }
        return mSingleInstance;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The decor view is
     * where the measuring WebView is attached, and the listener lets this object receive results
     * from startActivityForResult.
     */
    private NativeTestPlugin(Context activity, PluginRegistry.Registrar registrar) {
        mActivity = (Activity) activity;
        rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        registrar.addActivityResultListener(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Stored before the switch, so replies that arrive later from returnResult or
        // onActivityResult can find this Result by method name.
        pendingResultMap.put(call.method, result);
        Intent intent;
        String args;
        switch (call.method) {
            case "webviewH":
                 // Arguments are turned back into JSON so that JSONObject can read them. If
                 // "content" is missing, a JSONException is thrown and caught, and the call gets
                 // no reply.
                 args = new Gson().toJson(call.arguments);
                try {
                    JSONObject jsonObject = new JSONObject(args);
                    String content = jsonObject.getString("content");

                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The local webView keeps a reference to this call's view for removal, even if
                    // a later webviewH call replaces mWebView. Being invisible but attached with
                    // MATCH_PARENT width, the page lays out at the decor view's width.
                    WebView webView = mWebView = new WebView(mActivity.getApplicationContext());
                    mWebView.setVisibility(View.INVISIBLE);
                    mWebView.setLayoutParams(param);
                    rootView.addView(mWebView);

                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.setSaveEnabled(true);
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The height comes back through the console: after loading, the script
                            // logs "windowH:" followed by the page's scrollHeight.
                            view.loadUrl("javascript:console.log('windowH:'+ document.getElementsByTagName('html')[0].scrollHeight);");
                        }
                    });
                    mWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            if (consoleMessage.message() != null && consoleMessage.message().contains("windowH:")) {
                                // Takes the text after the first colon, e.g. "windowH:812" gives
                                // 812. The view is then detached and the height is sent back as a
                                // string inside WebviewHEvt.
                                webviewContentH = Integer.parseInt(consoleMessage.message().split(":")[1]);
                                rootView.removeView(webView);
                                mWebView = null;

                                WebviewHEvt evt = new WebviewHEvt(String.valueOf(webviewContentH));
                                String nativeResult = new Gson().toJson(evt);
                                Log.e("nativeResult", nativeResult);
                                result.success(nativeResult);
                            }
                            return super.onConsoleMessage(consoleMessage);
                        }
                    });
                    // Loaded as plain HTML text, so '%' and '#' in it stay as they are.
                    mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "nativeTest":
                // Opens NativeBlankActivity with no extras; this call is never answered.
                mActivity.startActivity(new Intent(App.getAppContext(), NativeBlankActivity.class));
                break;
            case "imageDir":
                // Answered at once with the image directory.
                DownloadEvt evt = new DownloadEvt(true, FileUtil.IMAGE_DIR());
                result.success(new Gson().toJson(evt));
                break;
            case "Moblink_restoreScene":
                // With no saved scene, nothing is sent and the Result waits in the map until
                // returnResult is called for this method.
                if (UserInfo.getInstance().currentScene != null) {
                    returnResult(EventTypeEnum.Moblink_restoreScene.method(), UserInfo.getInstance().currentScene);
                }
                break;
            case "shareImage":
                args = new Gson().toJson(call.arguments);
                // shareImage, qrGenerator, shareMob, wechatPay and aliPay all follow the same
                // pattern. They pass the event code as "method" and the arguments as JSON "data",
                // and use that same code as the request code so that onActivityResult can map it
                // back.
                intent = new Intent(mActivity, NativeBlankActivity.class);
                Bundle bundle0 = new Bundle();
                bundle0.putInt("method", EventTypeEnum.shareImage.code());
                bundle0.putString("data", args);
                intent.putExtras(bundle0);
                mActivity.startActivityForResult(intent, EventTypeEnum.shareImage.code());
                break;
            case "qrGenerator":
                args = new Gson().toJson(call.arguments);
                intent = new Intent(mActivity, NativeBlankActivity.class);
                Bundle bundle00 = new Bundle();
                bundle00.putInt("method", EventTypeEnum.qrGenerator.code());
                bundle00.putString("data", args);
                intent.putExtras(bundle00);
                mActivity.startActivityForResult(intent, EventTypeEnum.qrGenerator.code());
                break;
            case "shareMob":
                args = new Gson().toJson(call.arguments);
                intent = new Intent(mActivity, NativeBlankActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("method", EventTypeEnum.shareMob.code());
                bundle1.putString("data", args);
                intent.putExtras(bundle1);
                mActivity.startActivityForResult(intent, EventTypeEnum.shareMob.code());
                break;
            case "backDesktop":
                // Sticky, so a subscriber that registers later still receives it. The Flutter call
                // gets no reply.
                EventBus.getDefault().postSticky(new NativeEvent<BackDesktopEvt>(EventTypeEnum.backDesktop, new BackDesktopEvt()));
                break;
            case "upTheme":
                args = new Gson().toJson(call.arguments);
                // A null argument becomes a null map here and throws on get. A non-string
                // themeColor fails the cast.
                Map map = new Gson().fromJson(args, Map.class);
                String themeColor = (String) map.get("themeColor");
                MConfig.sharedInstance().upThemeColor(themeColor);
                EventBus.getDefault().postSticky(new NativeEvent<UpThemeEvt>(EventTypeEnum.upTheme, new UpThemeEvt()));
                break;
            case "wechatLogin":
                // Unlike the other launches, no "data" extra is sent.
                intent = new Intent(mActivity, NativeBlankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("method", EventTypeEnum.wechatLogin.code());
                intent.putExtras(bundle);
                mActivity.startActivityForResult(intent, EventTypeEnum.wechatLogin.code());
                break;
            case "wechatPay":
                args = new Gson().toJson(call.arguments);
                intent = new Intent(mActivity, NativeBlankActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("method", EventTypeEnum.wechatPay.code());
                bundle2.putString("data", args);
                intent.putExtras(bundle2);
                mActivity.startActivityForResult(intent, EventTypeEnum.wechatPay.code());
                break;
            case "aliPay":
                args = new Gson().toJson(call.arguments);
                intent = new Intent(mActivity, NativeBlankActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("method", EventTypeEnum.aliPay.code());
                bundle3.putString("data", args);
                intent.putExtras(bundle3);
                mActivity.startActivityForResult(intent, EventTypeEnum.aliPay.code());
                break;
            default:
                break;
        }
    }

    /**
     * The data is serialised with Gson and used to answer the Result stored for this method. If
     * nothing is pending, get returns null, and the exception is caught and logged with no reply.
     * The Moblink scene is cleared only after a successful reply, so it is not sent twice.
     */
    public void returnResult(String method, Object data) {
        String result = new Gson().toJson(data);
        Log.e("returnResult", result);
        try {
            pendingResultMap.get(method).success(result);
            pendingResultMap.remove(method);
            if (method.equals(EventTypeEnum.Moblink_restoreScene.method())) {
                UserInfo.getInstance().currentScene = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are event codes, so an unknown code means the request did not come from
        // this plugin.
        EventTypeEnum type = EventTypeEnum.of(requestCode);
        if (type == null) {
            // Not a request of this plugin: other listeners get it.
            return false;
        }
        try {
            // With no intent (the user backed out of the page), the call is answered as cancelled.
            NativeEvent nativeEvent = data == null ? new NativeEvent<>(type, NativeBlankActivity.result(false, "已取消")) : (NativeEvent) data.getSerializableExtra("data");
            // The method name inside the returned event, not the request code, decides which
            // pending Result is answered.
            returnResult(nativeEvent.getMethod(), nativeEvent.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Claims the result even if the reply failed.
        return true;
    }
}
