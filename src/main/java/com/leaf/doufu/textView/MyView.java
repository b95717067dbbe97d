/*
 * Native Android view for Flutter to embed: a single TextView created once with fixed text and
 * returned each time Flutter asks for the view.
 */
package com.leaf.doufu.textView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class MyView implements PlatformView {
  private final TextView myNativeView;

  /**
   * The text is fixed, whatever creation parameters are passed in.
   */
  MyView(Context context, BinaryMessenger messenger, int id,
         Map<String, Object> creationParams) {

    myNativeView = new TextView(context);
    myNativeView.setText("我是来自Android的原生TextView");
  }

  @Override
  public View getView() {
    return myNativeView;
  }

  /**
   * The TextView holds no resources to release, so there is nothing to do.
   */
  @Override
  public void dispose() {}
}
