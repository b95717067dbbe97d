// Stand-in for Mob ShareSDK's one-key share (cn.sharesdk, not served): there is no share panel here,
// so show() reports cancel to the callback, unless a test's own call sets another outcome.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private static boolean complete;
    private PlatformActionListener callback;

    /** For tests only: whether the next shares complete. */
    public static void setComplete(boolean completes) {
        complete = completes;
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (complete) {
            callback.onComplete(new Platform(), 0, new HashMap<>());
        } else {
            callback.onCancel(new Platform(), 0);
        }
    }
}
