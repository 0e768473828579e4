// Stand-in for the cocos2d-android engine: the node of the scene graph. It keeps its children,
// place, scale, rotation, visibility, opacity and scheduled selectors; it draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.interval.IntervalAction;

public class CocosNode {
    private static int added;

    private CocosNode parent;
    private final List<CocosNode> children = new ArrayList<>();
    private int zOrder;
    private int addedAt;
    private float x;
    private float y;
    private float scaleX = 1;
    private float scaleY = 1;
    private float rotation;
    private boolean visible = true;
    private int opacity = 255;
    protected float width;
    protected float height;
    /** selector name to {interval, time gathered since its last call} */
    private final Map<String, float[]> schedules = new LinkedHashMap<>();

    public void addChild(CocosNode child) {
        addChild(child, 0);
    }

    public void addChild(CocosNode child, int z) {
        child.parent = this;
        child.zOrder = z;
        child.addedAt = ++added;
        int i = 0;
        while (i < children.size() && children.get(i).zOrder <= z) {
            i++;
        }
        children.add(i, child);
    }

    /**
     * cleanup is ignored here; in cocos2d, true also stops the child's actions and unschedules its
     * selectors.
     */
    public void removeChild(CocosNode child, boolean cleanup) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<CocosNode> getChildren() {
        return children;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScaleX(float scale) {
        scaleX = scale;
    }

    public void setScaleY(float scale) {
        scaleY = scale;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }

    /** Content size, unscaled. */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void runAction(IntervalAction action) {
        ActionManager.sharedManager().addAction(action, this);
    }

    public void schedule(String selector, float interval) {
        schedules.put(selector, new float[] {interval, 0});
    }

    public void unschedule(String selector) {
        schedules.remove(selector);
    }

    /** The top of the tree this node hangs in. */
    CocosNode root() {
        CocosNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    /** Shown when it and every node above it are visible. */
    boolean shown() {
        for (CocosNode node = this; node != null; node = node.parent) {
            if (!node.visible) {
                return false;
            }
        }
        return true;
    }

    /** Order in which nodes were added: a later one gets touches first. */
    int addedAt() {
        return addedAt;
    }

    /**
     * Lower left corner on the screen and the scale that applies there: a child is placed from
     * its parent's lower left corner, a node with content by its centre.
     */
    float[] screenFrame() {
        // Rotation is left out here, unlike cocos2d, where a node's hit area turns with it.
        float left = 0;
        float bottom = 0;
        float parentScaleX = 1;
        float parentScaleY = 1;
        if (parent != null) {
            float[] p = parent.screenFrame();
            left = p[0];
            bottom = p[1];
            parentScaleX = p[2];
            parentScaleY = p[3];
        }
        float sx = parentScaleX * scaleX;
        float sy = parentScaleY * scaleY;
        float cx = left + x * parentScaleX;
        float cy = bottom + y * parentScaleY;
        return new float[] {cx - width * sx / 2, cy - height * sy / 2, sx, sy};
    }

    /** Gathers this node and all below it, parents first. */
    void collect(List<CocosNode> into) {
        into.add(this);
        for (CocosNode child : children) {
            child.collect(into);
        }
    }

    /** Calls each scheduled selector whose interval has passed, once a frame at most. */
    void tickSchedules(float dt) {
        for (Map.Entry<String, float[]> entry : new ArrayList<>(schedules.entrySet())) {
            float[] timer = entry.getValue();
            if (schedules.get(entry.getKey()) != timer) {
                continue;
            }
            timer[1] += dt;
            if (timer[1] >= timer[0]) {
                float elapsed = timer[1];
                timer[1] = timer[1] - timer[0] >= timer[0] ? 0 : timer[1] - timer[0];
                call(this, entry.getKey(), new Class<?>[] {float.class}, elapsed);
            }
        }
    }

    /** Calls target's public method by name, as the engine's selectors do. */
    public static void call(Object target, String selector, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(selector, types);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
