// Stand-in for the cocos2d-android engine: takes a node's opacity to 0.
package org.cocos2d.actions.interval;

public class FadeOut extends FadeTo {

    private FadeOut(float duration) {
        super(duration, 0);
    }

    public static FadeOut action_2(float duration) {
        return new FadeOut(duration);
    }
}
