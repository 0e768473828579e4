// Stand-in for the cocos2d-android engine: a menu item sized as its text in the font last set.
package org.cocos2d.menus;

import org.cocos2d.nodes.Label;

public class MenuItemFont extends MenuItem {
    private static String fontName = "Marker felt";
    private static int fontSize = 32;

    private MenuItemFont(String text) {
        super(null, null);
        Label label = Label.label(text, fontName, fontSize);
        width = label.getWidth();
        height = label.getHeight();
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public static void setFontSize(int size) {
        fontSize = size;
    }

    public static MenuItemFont item(String text) {
        return new MenuItemFont(text);
    }
}
