// Stand-in for the cocos2d-android engine: a line of text, sized as the text measures in its font.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CCColor3B;

public class Label extends CocosNode {
    private final Paint paint = new Paint();
    private String text;
    private CCColor3B color = new CCColor3B(255, 255, 255);

    protected Label(String text, String fontName, float size) {
        paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        paint.setTextSize(size);
        setString(text);
    }

    public static Label label(String text, String fontName, float size) {
        return new Label(text, fontName, size);
    }

    public void setString(String text) {
        this.text = text;
        width = paint.measureText(text);
        height = paint.getFontSpacing();
    }

    public String getString() {
        return text;
    }

    /**
     * The colour is only stored here; the engine's Label tints its text with it.
     */
    public void setColor(CCColor3B color) {
        this.color = color;
    }
}
