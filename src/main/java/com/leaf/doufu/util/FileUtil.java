package com.leaf.doufu.util;

import com.leaf.doufu.App;

import java.io.File;

public class FileUtil {

    public static String APP_CACHE_PATH() {
        return App.getAppContext().getCacheDir().getAbsolutePath();
    }

    /**
     * The app's own picture folder on external storage, created when missing. Ends with a separator.
     */
    public static String IMAGE_DIR() {
        File dir = new File(App.getAppContext().getExternalFilesDir(null), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
