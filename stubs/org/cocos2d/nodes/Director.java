// Stand-in for the cocos2d-android engine: runs one frame each 1/60 s on the main Looper, steps
// the running scene's schedules and actions, switches scenes and hands touches on. It draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.TransitionScene;
import org.cocos2d.types.CCPoint;

public class Director {
    private static final Director shared = new Director();
    private static final float FRAME_MILLIS = 1000f / 60;

    private CCGLSurfaceView view;
    private Scene runningScene;
    private Scene nextScene;
    private float nextSceneIn;
    private Handler handler;
    private long firstFrameAt;
    private long frames;
    private long lastFrameAt;
    private final Runnable frame = this::frame;

    public static Director sharedDirector() {
        return shared;
    }

    public void attachInView(CCGLSurfaceView view) {
        this.view = view;
    }

    public Activity getActivity() {
        return (Activity) view.getContext();
    }

    public Scene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(Scene scene) {
        nextScene = null;
        setRunningScene(scene);
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        // Frames run here on the main thread, whereas the engine steps its schedules and actions
        // from its GL render thread.
        handler = new Handler(Looper.getMainLooper());
        firstFrameAt = lastFrameAt = SystemClock.uptimeMillis();
        frames = 0;
        nextFrame();
    }

    /** A transition makes the scene it carries the running one once its duration has passed. */
    public void replaceScene(Scene scene) {
        // Unlike cocos2d, where the transition itself becomes the running scene and plays before
        // handing over, here the old scene stays running and keeps its touches until the frame
        // loop has counted down the duration; only then does the carried scene run.
        if (scene instanceof TransitionScene) {
            TransitionScene transition = (TransitionScene) scene;
            nextScene = transition.getInScene();
            nextSceneIn = transition.getDuration();
        } else {
            nextScene = null;
            setRunningScene(scene);
        }
    }

    /** View pixels to GL points: y counted up from the bottom of the view. */
    public CCPoint convertToGL(float x, float y) {
        return CCPoint.ccp(x, view.getHeight() - y);
    }

    private void setRunningScene(Scene scene) {
        runningScene = scene;
        ActionManager.sharedManager().dropOutsideRunningScene();
    }

    /** True when the node hangs in the running scene. */
    public boolean isRunning(CocosNode node) {
        return runningScene != null && node.root() == runningScene;
    }

    private void nextFrame() {
        handler.postAtTime(frame, firstFrameAt + (long) (++frames * FRAME_MILLIS));
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastFrameAt) / 1000f;
        lastFrameAt = now;
        if (nextScene != null) {
            nextSceneIn -= dt;
            if (nextSceneIn <= 0) {
                Scene scene = nextScene;
                nextScene = null;
                setRunningScene(scene);
            }
        }
        if (runningScene != null) {
            List<CocosNode> nodes = new ArrayList<>();
            runningScene.collect(nodes);
            for (CocosNode node : nodes) {
                if (isRunning(node)) {
                    node.tickSchedules(dt);
                }
            }
            ActionManager.sharedManager().tick(dt);
        }
        nextFrame();
    }

    /**
     * A touch that ends on a shown menu item activates it, the menu added last first; every
     * other touch goes to the running scene's touch-enabled layers.
     */
    public void touch(MotionEvent event) {
        if (runningScene == null) {
            return;
        }
        CCPoint point = convertToGL(event.getX(), event.getY());
        List<CocosNode> nodes = new ArrayList<>();
        runningScene.collect(nodes);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            MenuItem hit = null;
            int hitMenuAddedAt = -1;
            for (CocosNode node : nodes) {
                if (node instanceof Menu && node.shown() && node.addedAt() > hitMenuAddedAt) {
                    for (CocosNode item : node.getChildren()) {
                        if (item instanceof MenuItem && item.shown() && contains(item, point)) {
                            hit = (MenuItem) item;
                            hitMenuAddedAt = node.addedAt();
                        }
                    }
                }
            }
            if (hit != null) {
                hit.activate();
                return;
            }
        }
        for (CocosNode node : nodes) {
            if (node instanceof Layer && ((Layer) node).isTouchEnabled_) {
                Layer layer = (Layer) node;
                boolean handled = action == MotionEvent.ACTION_DOWN ? layer.ccTouchesBegan(event)
                        : action == MotionEvent.ACTION_MOVE ? layer.ccTouchesMoved(event)
                        : action == MotionEvent.ACTION_UP && layer.ccTouchesEnded(event);
                if (handled) {
                    return;
                }
            }
        }
    }

    private static boolean contains(CocosNode node, CCPoint point) {
        float[] frame = node.screenFrame();
        return point.x >= frame[0] && point.x <= frame[0] + node.getWidth() * frame[2]
                && point.y >= frame[1] && point.y <= frame[1] + node.getHeight() * frame[3];
    }
}
