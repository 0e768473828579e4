// Stand-in for the cocos2d-android engine: keeps one texture for each image path.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.Texture2D;

public class TextureManager {
    private static final TextureManager shared = new TextureManager();
    private final Map<String, Texture2D> textures = new HashMap<>();

    public static TextureManager sharedTextureManager() {
        return shared;
    }

    /** The texture of the image at path in the activity's assets. */
    public Texture2D addImage(String path) {
        Texture2D texture = textures.get(path);
        if (texture == null) {
            // Only the image's bounds are decoded, to learn its size, whereas the engine loads the
            // pixels into a GL texture.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(path)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (IOException e) {
                throw new IllegalArgumentException("no image " + path, e);
            }
            texture = new Texture2D(bounds.outWidth, bounds.outHeight);
            textures.put(path, texture);
        }
        return texture;
    }

    public Texture2D addImage(Bitmap bitmap) {
        return new Texture2D(bitmap.getWidth(), bitmap.getHeight());
    }

    public void removeTexture(Texture2D texture) {
        textures.values().remove(texture);
    }

    public void removeAllTextures() {
        textures.clear();
    }
}
