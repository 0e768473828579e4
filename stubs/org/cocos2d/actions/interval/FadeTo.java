// Stand-in for the cocos2d-android engine: takes a node's opacity to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class FadeTo extends IntervalAction {
    private final int end;
    private int start;

    protected FadeTo(float duration, int opacity) {
        super(duration);
        end = opacity;
    }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        start = node.getOpacity();
    }

    @Override
    protected void update(float t) {
        target.setOpacity(Math.round(start + (end - start) * t));
    }
}
