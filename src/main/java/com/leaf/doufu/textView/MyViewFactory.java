/*
 * A Flutter platform-view factory. Each create builds a MyView from the stored messenger, the view
 * id and the creation arguments cast to a string-keyed map; null arguments pass through as null.
 */
package com.leaf.doufu.textView;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MyViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public MyViewFactory(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int id, Object args) {
        return new MyView(context, messenger, id, (Map<String, Object>) args);
    }
}
