// Stand-in for the cocos2d-android engine: an action that changes its node over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public abstract class IntervalAction {
    protected final float duration;
    protected CocosNode target;
    private float elapsed;

    protected IntervalAction(float duration) {
        this.duration = duration;
    }

    public CocosNode getTarget() {
        return target;
    }

    public void start(CocosNode node) {
        target = node;
        elapsed = 0;
    }

    /** Moves on by dt; true once done. */
    public boolean step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
        return elapsed >= duration;
    }

    /** Time past the end, once done. */
    float overshoot() {
        return elapsed - duration;
    }

    /** Sets the node as it is at t, from 0 at the start to 1 at the end. */
    protected abstract void update(float t);
}
