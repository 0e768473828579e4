// Stand-in for the cocos2d-android engine: moves a node to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class MoveTo extends IntervalAction {
    private final float endX;
    private final float endY;
    private float startX;
    private float startY;

    private MoveTo(float duration, float x, float y) {
        super(duration);
        endX = x;
        endY = y;
    }

    public static MoveTo action(float duration, float x, float y) {
        return new MoveTo(duration, x, y);
    }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        startX = node.getPositionX();
        startY = node.getPositionY();
    }

    @Override
    protected void update(float t) {
        target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
    }
}
