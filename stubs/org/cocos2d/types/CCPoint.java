// Stand-in for the cocos2d-android engine: a point.
package org.cocos2d.types;

public class CCPoint {
    public float x;
    public float y;

    private CCPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CCPoint ccp(float x, float y) {
        return new CCPoint(x, y);
    }
}
