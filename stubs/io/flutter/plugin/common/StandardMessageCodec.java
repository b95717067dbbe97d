// Stand-in for Flutter's embedding (io.flutter, the host engine, not served): only the members this project calls.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
