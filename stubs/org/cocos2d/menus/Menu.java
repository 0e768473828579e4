// Stand-in for the cocos2d-android engine: holds menu items; the Director hit-tests them.
package org.cocos2d.menus;

import org.cocos2d.nodes.CocosNode;

public class Menu extends CocosNode {

    private Menu() {
    }

    public static Menu menu(MenuItem... items) {
        // The menu stays at 0,0 here; cocos2d centres a new menu on screen.
        Menu menu = new Menu();
        for (MenuItem item : items) {
            menu.addChild(item);
        }
        return menu;
    }
}
