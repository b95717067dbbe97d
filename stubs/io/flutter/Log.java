// Stand-in for Flutter's embedding (io.flutter, the host engine; not served).
package io.flutter;

public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
