/*
 * Puts the hero against one hazard at a time and checks the state he ends in. Each test first
 * calls emptyTrack. It starts a run through Play, stops the timeCount schedule, and parks every
 * hazard sprite at x 5000, including each thrower's frames. The test then moves one hazard into
 * reach and taps, drags or lets time pass. Private fields of the layer are read through Play.get's
 * reflection, and an unknown name fails the test with an AssertionError.
 */
package PriveVan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hero's states against what comes at him, one thing at a time on an otherwise empty track. */
@RunWith(RobolectricTestRunner.class)
public class HeroRulesTest {
    /**
     * The box, staff and bottle tests wait for this state or compare against it.
     */
    private static final int KNOCKED = Global.Hero_State.kill_state;
    private Play play;
    private ActionHero.GameViewLayer game;

    /** A new run with every hazard far off and the clock's points stopped. */
    private void emptyTrack() {
        play = new Play();
        game = play.startRun();
        // Stopping timeCount keeps the clock from adding points, so the exact score and label
        // checks below see only what the punches earn.
        game.unschedule("timeCount");
        List<Sprite> hazards = new ArrayList<>();
        hazards.addAll(Play.get(game, "m_enemyNormalState"));
        hazards.addAll(Play.get(game, "m_enemyBoxState"));
        hazards.addAll(Play.get(game, "m_enemyStaffState"));
        // Thrower sprites live in each ActionEnemy's m_enemyArray rather than in a list on the
        // layer, so they are gathered one thrower at a time.
        for (ActionEnemy thrower : Play.<List<ActionEnemy>>get(game, "m_enemyActionState")) {
            hazards.addAll(thrower.m_enemyArray);
        }
        for (Sprite hazard : hazards) {
            // x 5000 is far right of the 480-wide design screen, so nothing reaches the hero
            // unless a test moves it in.
            hazard.setPosition(5000, 240);
        }
    }

    /**
     * Returns the sprite at index in the layer's private list of that name.
     */
    private Sprite hazard(String list, int index) {
        return Play.<List<Sprite>>get(game, list).get(index);
    }

    /**
     * Frames of the first thrower only. placeThrower moves all of them so whichever frame shows
     * stands at the same spot.
     */
    private List<Sprite> thrower() {
        return Play.<List<ActionEnemy>>get(game, "m_enemyActionState").get(0).m_enemyArray;
    }

    private void placeThrower(float x) {
        for (Sprite frame : thrower()) {
            frame.setPosition(x, 240);
        }
    }

    @Test
    public void aPunchSendsAnEnemyOffWithoutItTheEnemyKnocksTheHeroOff() {
        emptyTrack();
        // A normal enemy at x 200 is within reach. The tap at (420, 40) is the punch: it counts
        // one punch, gives one point, updates the label and leaves the hero running.
        hazard("m_enemyNormalState", 0).setPosition(200, 240);
        play.tap(420, 40);
        assertEquals(1, Play.info().punches);
        assertEquals(1, game.score);
        assertEquals("1", game.lblScore.getString());
        assertEquals(Global.Hero_State.run_state, game.heroState);

        // A second enemy with no punch knocks him off, and 1.5 s later he is in finish_state.
        // Neither the jump drag nor the punch tap then moves him out of it.
        hazard("m_enemyNormalState", 2).setPosition(200, 240);
        play.pass(1.5);
        assertEquals(Global.Hero_State.finish_state, game.heroState);
        play.drag(240, 100, 200);
        play.tap(420, 40);
        assertEquals("no move once knocked off", Global.Hero_State.finish_state, game.heroState);
    }

    @Test
    public void aPunchedBottleFliesBackAnUnpunchedOneKnocksTheHeroOff() {
        emptyTrack();
        // A thrower at x 330 throws a bottle. Punching it counts one bottle and one punch and
        // scores 2.
        placeThrower(330);
        play.tap(420, 40);
        assertEquals(1, Play.info().bottles);
        assertEquals(1, Play.info().punches);
        assertEquals(2, game.score);

        emptyTrack();
        placeThrower(330);
        // With no tap, time passes in 0.02 s steps until the bottle knocks the hero.
        while (game.heroState != KNOCKED) {
            play.pass(0.02);
        }
        assertFalse(game.bottle.isVisible());
        // The thrower frames are still right of x 200, so it was the bottle that hit him, not the
        // thrower. No bottle is counted.
        assertTrue("hit before the thrower came", thrower().get(0).getPositionX() > 200);
        assertEquals(0, Play.info().bottles);
    }

    @Test
    public void aJumpLandsOnABoxRunningIntoItKnocksTheHeroOff() {
        emptyTrack();
        // An upward drag is the jump. The box placed at BOX_Y lies in his path, and the jump
        // carries him onto it.
        play.drag(240, 100, 200);
        hazard("m_enemyBoxState", 0).setPosition(250, Global.BOX_Y);
        // press, unlike tap, lets no time pass, so the state is read while he is still in the air.
        play.press(420, 40);
        assertEquals("shoot is ignored mid-jump", Global.Hero_State.fly_state, game.heroState);
        play.pass(1);
        assertEquals(Global.Hero_State.run_state, game.heroState);

        // A second box meets him on the ground, and half a second is enough for him to run into
        // it.
        hazard("m_enemyBoxState", 1).setPosition(250, Global.BOX_Y);
        play.pass(0.5);
        assertEquals(KNOCKED, game.heroState);
    }

    @Test
    public void aSlideGoesUnderAStaffRunningIntoItKnocksTheHeroOff() {
        emptyTrack();
        // A downward drag is the slide. A staff at y 180 passes over him, which counts one dodge.
        play.drag(240, 200, 100);
        hazard("m_enemyStaffState", 0).setPosition(200, 180);
        play.pass(1);
        assertEquals(1, Play.info().dodges);
        assertEquals(Global.Hero_State.run_state, game.heroState);

        hazard("m_enemyStaffState", 1).setPosition(200, 180);
        play.pass(0.3);
        assertEquals(KNOCKED, game.heroState);
    }
}
