// Stand-in for Flutter's embedding (io.flutter, the host engine; not served).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
