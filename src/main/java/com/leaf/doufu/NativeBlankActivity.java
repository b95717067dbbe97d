package com.leaf.doufu;

import android.app.Activity;
import android.os.Bundle;

/**
 * The blank native page. NativeTestPlugin starts it with a "method" code and the call's arguments as
 * JSON in "data"; with no method it stays open as it is.
 */
public class NativeBlankActivity extends Activity {
    private int method;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        method = getIntent().getIntExtra("method", 0);
        data = getIntent().getStringExtra("data");
    }
}
