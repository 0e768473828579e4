// Stand-in for the cocos2d-android engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class Sequence extends IntervalAction {
    private final IntervalAction[] actions;
    private int current;

    private Sequence(IntervalAction[] actions) {
        super(total(actions));
        this.actions = actions;
    }

    public static Sequence actions(IntervalAction... actions) {
        return new Sequence(actions);
    }

    private static float total(IntervalAction[] actions) {
        float sum = 0;
        for (IntervalAction action : actions) {
            sum += action.duration;
        }
        return sum;
    }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        current = 0;
        if (actions.length > 0) {
            actions[0].start(node);
        }
    }

    /** Each action starts from where the one before left the node, with the time left over. */
    @Override
    public boolean step(float dt) {
        while (current < actions.length) {
            if (!actions[current].step(dt)) {
                return false;
            }
            dt = actions[current].overshoot();
            if (++current < actions.length) {
                actions[current].start(target);
            }
        }
        return true;
    }

    /**
     * cocos2d moves a Sequence in update(t); this stub does it in step.
     */
    @Override
    protected void update(float t) {
    }
}
