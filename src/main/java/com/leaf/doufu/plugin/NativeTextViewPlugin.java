/*
 * Registers a method channel and a platform view factory under MConfig.VIEW_PLUG_textView, so
 * Flutter can embed the native view that MyViewFactory creates.
 */
package com.leaf.doufu.plugin;

import android.app.Activity;

import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.textView.MyViewFactory;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class NativeTextViewPlugin implements MethodChannel.MethodCallHandler {
    private Activity mActivity;
    private static final String CHANNEL_NAME = "NativeTextViewPlugin";

    static MethodChannel channel;

    public NativeTextViewPlugin(Activity activity){
        mActivity = activity;
    }

    /**
     * Empty, so calls on this channel get no reply.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

    }

    /**
     * Both the channel and the view factory use the same registrar messenger, and the factory
     * receives it so its views can reach Flutter.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        NativeTextViewPlugin instance = new NativeTextViewPlugin(registrar.activity());
        channel.setMethodCallHandler(instance);
        registrar.platformViewRegistry().registerViewFactory(MConfig.VIEW_PLUG_textView, new MyViewFactory(registrar.messenger()));
    }
}
