// Stand-in for the cocos2d-android engine: a menu item that shows one of its items and moves to the
// next each time it is activated.
package org.cocos2d.menus;

import org.cocos2d.nodes.CocosNode;

public class MenuItemToggle extends MenuItem {
    private int selectedIndex;

    private MenuItemToggle(Object target, String selector, MenuItem[] items) {
        super(target, selector);
        for (MenuItem item : items) {
            addChild(item);
        }
        setSelectedIndex(0);
    }

    public static MenuItemToggle item(Object target, String selector, MenuItem... items) {
        return new MenuItemToggle(target, selector, items);
    }

    /** Item i shows; the toggle takes its size. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildren().size(); i++) {
            CocosNode item = getChildren().get(i);
            item.setVisible(i == index);
            if (i == index) {
                width = item.getWidth();
                height = item.getHeight();
                item.setPosition(width / 2, height / 2);
            }
        }
    }

    @Override
    public void activate() {
        setSelectedIndex((selectedIndex + 1) % getChildren().size());
        super.activate();
    }
}
