package com.leaf.doufu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.leaf.doufu.model.UserInfo;
import com.leaf.doufu.plugin.NativeTestPlugin;

import io.flutter.plugin.common.MethodCall;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android does and plays the Flutter side of the channel, for the tests and the
 * start command; NativeBlankActivity's result goes back to MainActivity as Android hands it on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class FlutterSide {
    protected MainActivity activity;
    protected final List<Object> replies = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Robolectric keeps one process for all tests: each test starts with fresh app-wide singletons.
        setStatic(NativeTestPlugin.class, "mSingleInstance", null);
        setStatic(NativeTestPlugin.class, "pendingResultMap", new HashMap<>());
        setStatic(EventBus.class, "defaultInstance", null);
        UserInfo.getInstance().currentScene = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As on a device: starting an activity that no app has fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected void call(String method, Object arguments) {
        activity.registrarFor("FlutterSide").messenger().send("NativeTestPlugin", new MethodCall(method, arguments), replies::add);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The NativeBlankActivity that the last call started, created and shown. */
    protected NativeBlankActivity openBlank() {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return Robolectric.buildActivity(NativeBlankActivity.class, intent).setup().get();
    }

    /** Waits up to 10 s for the page to finish, hands its result to MainActivity, gives the last reply. */
    protected Object finishBlank(NativeBlankActivity blank) throws InterruptedException {
        for (int i = 0; i < 200 && !blank.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        ShadowActivity page = shadowOf(blank);
        shadowOf(activity).receiveResult(blank.getIntent(), page.getResultCode(), page.getResultIntent());
        return replies.isEmpty() ? null : replies.get(replies.size() - 1);
    }
}
