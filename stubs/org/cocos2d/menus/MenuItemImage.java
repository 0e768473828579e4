// Stand-in for the cocos2d-android engine: a menu item shown as an image, sized as the image.
package org.cocos2d.menus;

import org.cocos2d.nodes.Sprite;

public class MenuItemImage extends MenuItem {

    private MenuItemImage(String normal, Object target, String selector) {
        super(target, selector);
        Sprite image = Sprite.sprite(normal);
        width = image.getWidth();
        height = image.getHeight();
    }

    /**
     * selected is ignored here; cocos2d shows that image while the item is pressed.
     */
    public static MenuItemImage item(String normal, String selected) {
        return new MenuItemImage(normal, null, null);
    }

    public static MenuItemImage item(String normal, String selected, Object target, String selector) {
        return new MenuItemImage(normal, target, selector);
    }
}
