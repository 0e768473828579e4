// Stand-in for the cocos2d-android engine: takes a node's opacity to 255.
package org.cocos2d.actions.interval;

public class FadeIn extends FadeTo {

    private FadeIn(float duration) {
        // Starts from the node's current opacity, unlike cocos2d's FadeIn, which goes from 0
        // whatever the opacity was.
        super(duration, 255);
    }

    public static FadeIn action_2(float duration) {
        return new FadeIn(duration);
    }
}
