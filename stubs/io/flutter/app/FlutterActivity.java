// Stand-in for Flutter's v1 FlutterActivity (the host; not served): gives plugins a registrar, and
// forwards activity results to their listeners.
package io.flutter.app;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

public class FlutterActivity extends Activity implements PluginRegistry {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();

    /**
     * This stub ignores pluginKey, whereas Flutter's v1 registry throws IllegalStateException when
     * the same key is registered twice.
     */
    @Override
    public Registrar registrarFor(String pluginKey) {
        return new Registrar() {
            public Activity activity() {
                return FlutterActivity.this;
            }

            public BinaryMessenger messenger() {
                return messenger;
            }

            public PlatformViewRegistry platformViewRegistry() {
                return platformViewRegistry;
            }

            public Registrar addActivityResultListener(ActivityResultListener listener) {
                activityResultListeners.add(listener);
                return this;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
