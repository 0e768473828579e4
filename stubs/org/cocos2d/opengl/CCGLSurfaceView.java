// Stand-in for the cocos2d-android engine: the view the game shows; it draws nothing and hands
// its touches to the Director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.cocos2d.nodes.Director;

public class CCGLSurfaceView extends SurfaceView {

    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Director.sharedDirector().touch(event);
        return true;
    }
}
