package com.tallano.location;

import result.SceneInfo;

/**
 * This interface contains method that should be used for receiving Wayz main scene, subScene and place objects.
 */
public interface WzSceneListener {

    /**
     * When enter a scene from outside,this callback will be triggered.
     * @param location real time location
     * @param mainScene main scene
     * @param subScene subScene
     */
    void onEnter(WzLocation location, SceneInfo mainScene, SceneInfo subScene);

    /**
     * When leave a scene, this callback will be triggered.
     * @param location real time location
     * @param scene main scene
     */
    void onLeave(WzLocation location, SceneInfo scene);
}
