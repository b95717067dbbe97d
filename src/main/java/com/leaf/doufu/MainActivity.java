/*
 * Hosts the Flutter UI and connects the native side to it. onCreate sets up the method-channel
 * plugin and the text-view platform view, asks for permissions, and joins the default EventBus.
 * NativeEvents that arrive on the main thread either move the app to the back or recolour the
 * status bar. MobLink scene data is handed to the same plugin instance.
 */
package com.leaf.doufu;

import android.graphics.Color;
import android.os.Bundle;

import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.config.enums.EventTypeEnum;
import com.leaf.doufu.model.NativeEvent;
import com.leaf.doufu.model.UserInfo;
import com.leaf.doufu.plugin.NativeTestPlugin;
import com.leaf.doufu.plugin.NativeTextViewPlugin;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import io.flutter.app.FlutterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FlutterActivity implements SceneRestorable {
    private NativeTestPlugin nativeTestPlugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field so onReturnSceneData can answer a waiting restoreScene call through this
        // same instance.
        nativeTestPlugin = NativeTestPlugin.getInstance(this, registrarFor(NativeTestPlugin.class.getName()));
        NativeTextViewPlugin.registerWith(registrarFor(NativeTextViewPlugin.class.getName()));
        MConfig.checkPermissions(this);
        // Sticky subscription: a NativeEvent posted before this line is still delivered once the
        // activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the host is torn down, so no later event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** backDesktop and upTheme; a handled sticky event is removed, so it is not handled again. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNativeEvent(NativeEvent event) {
        if (EventTypeEnum.backDesktop.method().equals(event.getMethod())) {
            EventBus.getDefault().removeStickyEvent(event);
            moveTaskToBack(true);
        } else if (EventTypeEnum.upTheme.method().equals(event.getMethod())) {
            EventBus.getDefault().removeStickyEvent(event);
            MConfig config = MConfig.sharedInstance();
            int color = Color.parseColor(config.currentThemeColor());
            // The status bar takes the theme colour's RGB and uses config.statusAlpha as alpha.
            // For example, "#336699" with alpha 128 gives argb(128, 0x33, 0x66, 0x99).
            getWindow().setStatusBarColor(Color.argb(config.statusAlpha, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    /** MobLink's callback: the scene waits in UserInfo, or answers a call already waiting. */
    @Override
    public void onReturnSceneData(Scene scene) {
        UserInfo.getInstance().currentScene = scene;
        String method = EventTypeEnum.Moblink_restoreScene.method();
        if (nativeTestPlugin.hasMethod(method)) {
            nativeTestPlugin.returnResult(method, scene);
        }
    }
}
