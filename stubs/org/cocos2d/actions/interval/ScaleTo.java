// Stand-in for the cocos2d-android engine: scales a node to a factor.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

public class ScaleTo extends IntervalAction {
    private final float end;
    private float startX;
    private float startY;

    private ScaleTo(float duration, float scale) {
        super(duration);
        end = scale;
    }

    public static ScaleTo action(float duration, float scale) {
        return new ScaleTo(duration, scale);
    }

    @Override
    public void start(CocosNode node) {
        super.start(node);
        startX = node.getScaleX();
        startY = node.getScaleY();
    }

    @Override
    protected void update(float t) {
        target.setScaleX(startX + (end - startX) * t);
        target.setScaleY(startY + (end - startY) * t);
    }
}
