package com.leaf.doufu;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;

/**
 * The README's start command, not a test: starts the app under Robolectric and plays the Flutter side
 * for one call, -Dcall=method with -Dargs=JSON arguments. A NativeBlankActivity that the call starts
 * is run, and its result handed back to MainActivity. Prints the reply, or that there was none.
 */
public class Launch extends FlutterSide {

    @Test
    public void run() throws Exception {
        String args = System.getProperty("args");
        call(System.getProperty("call"), args == null ? null : new Gson().fromJson(args, Map.class));
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null && new ComponentName(activity, NativeBlankActivity.class).equals(started.getComponent())) {
            NativeBlankActivity blank = openBlank();
            if (shadowOf(activity).peekNextStartedActivityForResult().requestCode >= 0) {
                finishBlank(blank);
            } else {
                System.out.println("NativeBlankActivity is open");
            }
        }
        System.out.println(replies.isEmpty() ? "no reply" : "reply: " + replies.get(0));
    }
}
