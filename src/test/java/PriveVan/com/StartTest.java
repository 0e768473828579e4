/*
 * Launches ActionHero and checks the first screen: a 480 by 320 cocos2d surface view whose running
 * scene holds the main menu layer with three buttons. It also checks, from the lines the SDK stubs
 * log, that apperhand was initialised once and that Leadbolt was asked for two notifications, in
 * order.
 */
package PriveVan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchShowsMainMenuAndAsksTheAdSdks() {
        Play play = new Play();
        assertTrue(play.view instanceof CCGLSurfaceView);
        assertEquals(480, play.view.getWidth());
        assertEquals(320, play.view.getHeight());
        ActionHero.MainMenuLayer menu = play.layer(ActionHero.MainMenuLayer.class);
        assertNotNull(menu);
        int buttons = 0;
        // Buttons are counted over every Menu child of the layer.
        for (CocosNode node : menu.getChildren()) {
            if (node instanceof Menu) {
                buttons += node.getChildren().size();
            }
        }
        assertEquals(3, buttons);
        assertEquals(1, ShadowLog.getLogsForTag("AndroidSDKProvider").size());
        assertEquals("loadNotification LEADBOLT_SECTION_ID_1", ShadowLog.getLogsForTag("AdController").get(0).msg);
        assertEquals("loadNotification LEADBOLT_SECTION_ID_2", ShadowLog.getLogsForTag("AdController").get(1).msg);
    }
}
