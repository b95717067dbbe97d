// Stand-in for MobLink's restore callback (com.mob.moblink, not served): the MobLink service calls it
// with the scene that a link restored.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
