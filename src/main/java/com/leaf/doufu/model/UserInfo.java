/*
 * Lazily created shared holder for the current Scene.
 */
package com.leaf.doufu.model;

import com.mob.moblink.Scene;

public class UserInfo {

    /**
     * volatile, so a thread that reads a non-null value also sees a fully constructed object.
     */
    private volatile static UserInfo singleton;

    public Scene currentScene;
    private UserInfo() {
    }

    public static UserInfo getInstance() {
        if (singleton == null) {
            synchronized (UserInfo.class) {
                if (singleton == null) {
                    singleton = new UserInfo();
                }
            }
        }
        return singleton;
    }

    public void what() {
    }
}
