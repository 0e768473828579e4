// Stand-in for the cocos2d-android engine: keeps the running actions and moves them on each frame.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;

public class ActionManager {
    private static final ActionManager shared = new ActionManager();
    private final List<IntervalAction> actions = new ArrayList<>();

    public static ActionManager sharedManager() {
        return shared;
    }

    public void addAction(IntervalAction action, CocosNode target) {
        action.start(target);
        actions.add(action);
    }

    public void removeAllActions() {
        actions.clear();
    }

    /** Moves on the actions of nodes in the running scene; the others wait until it runs. */
    public void tick(float dt) {
        for (IntervalAction action : new ArrayList<>(actions)) {
            if (Director.sharedDirector().isRunning(action.getTarget()) && action.step(dt)) {
                actions.remove(action);
            }
        }
    }

    /** Drops the actions of nodes that a scene change left behind. */
    public void dropOutsideRunningScene() {
        actions.removeIf(action -> !Director.sharedDirector().isRunning(action.getTarget()));
    }
}
