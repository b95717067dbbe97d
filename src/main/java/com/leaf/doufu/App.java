/*
 * Keeps the application Context in a static field once onCreate runs, so static helpers can reach
 * it.
 */
package com.leaf.doufu;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
