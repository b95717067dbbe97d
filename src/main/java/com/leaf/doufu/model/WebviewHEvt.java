/*
 * Carries one reported height, kept as a String.
 */
package com.leaf.doufu.model;

public class WebviewHEvt {
    private final String height;

    public WebviewHEvt(String height) {
        this.height = height;
    }
}
