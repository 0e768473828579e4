// Stand-in for the cocos2d-android engine: a menu item that calls its target's public method
// named selector when it is activated.
package org.cocos2d.menus;

import org.cocos2d.nodes.CocosNode;

public class MenuItem extends CocosNode {
    private final Object target;
    private final String selector;

    protected MenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    public void activate() {
        // There is no enabled check here; cocos2d activates only enabled items.
        if (target != null) {
            call(target, selector, new Class<?>[0]);
        }
    }
}
