// Stand-in for the cocos2d-android engine: an RGB colour.
package org.cocos2d.types;

public class CCColor3B {
    public final int r;
    public final int g;
    public final int b;

    public CCColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
