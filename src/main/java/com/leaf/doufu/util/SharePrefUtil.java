package com.leaf.doufu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the store of Flutter's shared_preferences plugin, whose keys start with "flutter.",
 * so both sides see the same values.
 */
public class SharePrefUtil {
    private static final String FILE_NAME = "FlutterSharedPreferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
