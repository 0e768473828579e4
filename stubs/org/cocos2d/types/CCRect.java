// Stand-in for the cocos2d-android engine: a rectangle from its lower left corner.
package org.cocos2d.types;

public class CCRect {
    public final CCPoint origin;
    public final CCSize size;

    private CCRect(CCPoint origin, CCSize size) {
        this.origin = origin;
        this.size = size;
    }

    public static CCRect make(CCPoint origin, CCSize size) {
        return new CCRect(origin, size);
    }

    public static boolean containsPoint(CCRect rect, CCPoint point) {
        return point.x >= rect.origin.x && point.x <= rect.origin.x + rect.size.width
                && point.y >= rect.origin.y && point.y <= rect.origin.y + rect.size.height;
    }

    public static boolean intersectsRect(CCRect a, CCRect b) {
        return a.origin.x < b.origin.x + b.size.width && b.origin.x < a.origin.x + a.size.width
                && a.origin.y < b.origin.y + b.size.height && b.origin.y < a.origin.y + a.size.height;
    }
}
