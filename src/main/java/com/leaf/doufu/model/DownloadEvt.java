/*
 * The outcome of saving a file: success, plus the path or, on failure, the error message.
 */
package com.leaf.doufu.model;

import java.io.Serializable;

public class DownloadEvt implements Serializable {
    private final boolean success;
    private final String path;

    public DownloadEvt(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
