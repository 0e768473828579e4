// Stand-in for the cocos2d-android engine: a size.
package org.cocos2d.types;

public class CCSize {
    public float width;
    public float height;

    private CCSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static CCSize make(float width, float height) {
        return new CCSize(width, height);
    }
}
