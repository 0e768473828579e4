// Stand-in for the cocos2d-android engine: an image from the activity's assets, sized as the image.
package org.cocos2d.nodes;

import org.cocos2d.opengl.Texture2D;

public class Sprite extends CocosNode {
    private Texture2D texture;

    protected Sprite(Texture2D texture) {
        setTexture(texture);
    }

    public static Sprite sprite(String path) {
        return new Sprite(TextureManager.sharedTextureManager().addImage(path));
    }

    public void setTexture(Texture2D texture) {
        this.texture = texture;
        width = texture.getWidth();
        height = texture.getHeight();
    }

    public Texture2D getTexture() {
        return texture;
    }
}
