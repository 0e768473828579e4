package PriveVan.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Plays the game as a user would: launches ActionHero, taps and drags its view, lets time pass. */
class Play {
    final ActivityController<ActionHero> controller;
    final ActionHero activity;
    final View view;

    Play() {
        // the host knows no media: every source plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(ActionHero.class).setup();
        activity = controller.get();
        // The first child of the content view is the game's view; StartTest checks that it is a
        // 480x320 CCGLSurfaceView.
        view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Global.GAME_INFO info() {
        // A Class as owner reads the static field.
        return get(ActionHero.class, "g_gameInfo");
    }

    /** START on the main menu. */
    ActionHero.GameViewLayer startRun() {
        tap(120, 53);
        return layer(ActionHero.GameViewLayer.class);
    }

    /** The running scene's layer of that class, or null. */
    <T> T layer(Class<T> type) {
        for (CocosNode node : Director.sharedDirector().getRunningScene().getChildren()) {
            if (type.isInstance(node)) {
                return type.cast(node);
            }
        }
        return null;
    }

    /** Waits until the vendor's answer, asked for off the main thread, shows a dialog other than before or logs "EX". */
    void gathered(Object before) throws InterruptedException {
        // At most 500 rounds of 10 ms, then it returns without failing; the caller's asserts
        // report a missing answer.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == before
                && ShadowLog.getLogsForTag("EX").isEmpty(); i++) {
            Thread.sleep(10);
            // Runs what is due on the main looper, so an answer posted from the other thread gets
            // handled.
            pass(0);
        }
    }

    void pass(double seconds) {
        // Fractions of a millisecond are dropped: 0.02 s idles 20 ms of the scene clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Touches at design points (480x320, y up), then lets the scene change pass. */
    void tap(float x, float y) {
        press(x, y);
        pass(1.1);
    }

    void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void drag(float x, float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, fromY);
        touch(MotionEvent.ACTION_MOVE, x, toY);
        touch(MotionEvent.ACTION_UP, x, toY);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Design y is up and view y is down: on a 320-high view, tap(15, 307) lands 13 pixels from
        // the top.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The texts of the labels right under parent, in their order. */
    static List<String> labels(CocosNode parent) {
        List<String> texts = new ArrayList<>();
        for (CocosNode node : parent.getChildren()) {
            if (node instanceof Label) {
                texts.add(((Label) node).getString());
            }
        }
        return texts;
    }

    /** A field the game keeps private (a Class for a static one). */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver is what a static field is read with.
            return (T) field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            // An AssertionError, so a renamed field fails the test rather than passing silently.
            throw new AssertionError(e);
        }
    }
}
