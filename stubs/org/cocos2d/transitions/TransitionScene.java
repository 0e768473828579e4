// Stand-in for the cocos2d-android engine: a scene change that the Director completes once its
// duration has passed; nothing is drawn in between.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class TransitionScene extends Scene {
    private final float duration;
    private final Scene inScene;

    public TransitionScene(float duration, Scene scene) {
        this.duration = duration;
        this.inScene = scene;
    }

    public float getDuration() {
        return duration;
    }

    public Scene getInScene() {
        return inScene;
    }
}
