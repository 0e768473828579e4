/*
 * Drives the options screen behind the main menu's OPTION button and checks what each entry does
 * to the shared GAME_INFO. play and info are instance fields, so JUnit gives each test a fresh
 * launch. info is ActionHero's static g_gameInfo, so tests that set counts before opening a screen
 * see them shown there. Taps and drags use 480x320 design points with y up, and pass lets
 * animations and scene changes finish.
 */
package PriveVan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.Texture2D;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 to 12: OPTION on the main menu and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private final Play play = new Play();
    private final Global.GAME_INFO info = Play.info();

    private ActionHero.OptionViewLayer options() {
        // (240, 53) is OPTION. tap waits 1.1 s for the scene change before the running layer is
        // looked up.
        play.tap(240, 53);
        return play.layer(ActionHero.OptionViewLayer.class);
    }

    /** Drags the list up to its second page, where MUSIC, SOUND and CLEAR BEST are. */
    private void secondPage() {
        play.drag(220, 100, 200);
        play.pass(0.6);
    }

    @Test
    public void togglesDecideWhatTheNextRunPlaysAndTheListSnapsBack() {
        ActionHero.OptionViewLayer options = options();
        CocosNode funStats = options.menuItemArray1.get(0);
        // A 50-point drag down moves the list with the finger, from 210 to 160. After 0.6 s it is
        // back at 210, so a short drag snaps back rather than turning the page.
        play.drag(220, 200, 150);
        assertEquals(160, funStats.getPositionY(), 0.5);
        play.pass(0.6);
        assertEquals(210, funStats.getPositionY(), 0.5);

        secondPage();
        // On the second page SOUND is menuItemArray3's first item, tapped at y 210, and MUSIC is
        // its second, at y 290.
        MenuItemToggle sound = options.menuItemArray3.get(0);
        MenuItemToggle music = options.menuItemArray3.get(1);
        assertEquals(290, music.getPositionY(), 0.5);
        // Each tap flips soundEnable: on, off, then on again, so sound is left on before MUSIC is
        // switched on.
        play.tap(360, 210);
        assertEquals(1, info.soundEnable);
        play.tap(360, 210);
        assertEquals(0, info.soundEnable);
        assertTrue("OFF shows", sound.getChildren().get(0).isVisible());
        play.tap(360, 210);
        play.tap(360, 290);
        assertEquals(1, info.musicEnable);
        assertTrue("ON shows", music.getChildren().get(1).isVisible());

        // (420, 19) leaves the options screen. With both settings now on, the next run plays music
        // and the score sound.
        play.tap(420, 19);
        play.startRun();
        play.pass(1);
        assertTrue(ActionHero.m_pMusicPlayer.isPlaying());
        assertTrue(shadowOf(ActionHero.m_Sound).wasResourcePlayed(R.raw.score));
    }

    @Test
    public void funStatsShowTheCountsOfTheRunsSoFar() {
        // The counts are set before the screen opens. The tap at (360, 210) on the first page
        // shows them, with 125 seconds written as 2:05.
        info.jumps = 3;
        info.dodges = 4;
        info.games = 5;
        info.totalDuration = 125;
        ActionHero.OptionViewLayer options = options();
        play.tap(360, 210);
        assertEquals(List.of("3", "4", "5", "2:05"), Play.labels(options));
        play.tap(420, 15);
        // After OK the running options layer is no longer this instance.
        assertNotSame(options, play.layer(ActionHero.OptionViewLayer.class));
    }

    @Test
    public void helpShowsItsPanelUntilOk() {
        ActionHero.OptionViewLayer options = options();
        play.tap(360, 140);
        // While the help panel shows, the options layer takes no touches.
        assertFalse(options.m_bTouchEnable);
        play.tap(420, 15);
        assertNotSame(options, play.layer(ActionHero.OptionViewLayer.class));
    }

    @Test
    public void creditsScrollTheTutorialStripUp() {
        ActionHero.OptionViewLayer options = options();
        play.tap(360, 70);
        // A second after credits open, the first piece of tutural has risen by at least 15 points.
        float y = options.tutural[0].getPositionY();
        play.pass(1);
        assertTrue(options.tutural[0].getPositionY() >= y + 15);
        play.tap(420, 15);
        assertNotSame(options, play.layer(ActionHero.OptionViewLayer.class));
    }

    @Test
    public void clearBestAsksFirstAndOnlyYesClears() {
        // daily holds the best score. The tap at (360, 110) on the second page is CLEAR BEST,
        // which only raises the confirmation and sets bShowClearBg.
        info.daily = 42;
        ActionHero.OptionViewLayer options = options();
        secondPage();
        play.tap(360, 110);
        assertTrue(options.bShowClearBg);
        // (240, 110) is no: daily stays 42 and clear_bg is taken off the layer.
        play.tap(240, 110);
        assertEquals(42, info.daily);
        assertFalse(options.getChildren().contains(options.clear_bg));

        play.tap(360, 110);
        // (240, 160) is yes: daily goes to 0 and the flag is reset.
        play.tap(240, 160);
        assertEquals(0, info.daily);
        assertFalse(options.bShowClearBg);
    }

    @Test
    public void achievementsCheckWhatTheRunsEarned() {
        // These counts earn achievements 0, 3, 6 and 10 of the 13 listed, and the last label
        // reports four.
        info.daily = 26;
        info.bestTime = 41;
        info.wagons = 61;
        info.bottles = 11;
        options();
        play.tap(360, 280);
        ActionHero.Archivement achievements = play.layer(ActionHero.Archivement.class);
        List<String> texts = Play.labels(achievements);
        assertEquals("- ACHIEVEMENTS EARNED: 4 OF 13 -", texts.get(texts.size() - 1));
        assertEquals(List.of(0, 3, 6, 10), checked(achievements));

        CocosNode first = achievements.letterArray.get(0);
        // The achievement list snaps back like the options list: 260 dragged to 210, then back at
        // 260.
        play.drag(240, 200, 150);
        assertEquals(210, first.getPositionY(), 0.5);
        play.pass(0.6);
        assertEquals(260, first.getPositionY(), 0.5);
        play.tap(420, 19);
        assertNotNull(play.layer(ActionHero.OptionViewLayer.class));
    }

    @Test
    public void eachAchievementIsEarnedOnReachingItsMark() {
        // Rows 0 and 1 differ by one in every stat. Row 0 earns nothing, while row 1, exactly on
        // those values, earns 0, 3, 6, 8 and 10. Row 3 is one below row 2 on the first three
        // stats, so it loses 2, 5 and 7 but gains 12 through 4950 punches.
        int[][] stats = { // daily, bestTime, wagons, punches, bottles
            {24, 39, 59, 74, 9}, {25, 40, 60, 75, 10}, {200, 150, 100, 150, 50}, {199, 149, 99, 4950, 50}};
        List<?>[] earned = {List.of(), List.of(0, 3, 6, 8, 10), List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11),
            List.of(0, 1, 3, 4, 6, 8, 9, 10, 11, 12)};
        for (int i = 0; i < stats.length; i++) {
            info.daily = stats[i][0];
            info.bestTime = stats[i][1];
            info.wagons = stats[i][2];
            info.punches = stats[i][3];
            info.bottles = stats[i][4];
            // A fresh Archivement is built for each row, and its boxes reflect the counts set just
            // before.
            ActionHero.Archivement achievements = new ActionHero.Archivement();
            assertEquals(earned[i], checked(achievements));
            // nCheck must agree with the number of boxes found checked.
            assertEquals(earned[i].size(), achievements.nCheck);
        }
    }

    /** Indexes of the achievements whose box no longer shows the unchecked image. */
    private static List<Integer> checked(ActionHero.Archivement achievements) {
        // addImage is expected to return the one cached texture for a path, so comparing
        // references finds the boxes still showing it.
        Texture2D unchecked = TextureManager.sharedTextureManager().addImage("gfx/uncheck.png");
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            if (achievements.checkArray.get(i).getTexture() != unchecked) {
                checked.add(i);
            }
        }
        return checked;
    }
}
