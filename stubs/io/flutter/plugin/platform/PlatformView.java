// Stand-in for Flutter's embedding (io.flutter, the host engine, not served): only the members this project calls.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
