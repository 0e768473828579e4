// Stand-in for the cocos2d-android engine: a texture, known by its image's size; nothing is uploaded.
package org.cocos2d.opengl;

public class Texture2D {
    private final float width;
    private final float height;

    public Texture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
