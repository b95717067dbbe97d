// Stand-in for MobLink's Scene (com.mob.moblink, not served): the page path and parameters that a link
// restores in the app.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;
}
