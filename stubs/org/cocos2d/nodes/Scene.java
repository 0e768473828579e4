// Stand-in for the cocos2d-android engine: the root of what the Director runs.
package org.cocos2d.nodes;

public class Scene extends CocosNode {

    protected Scene() {
    }

    public static Scene node_2() {
        return new Scene();
    }
}
