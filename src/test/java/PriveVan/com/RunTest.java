/*
 * Plays whole runs from START through Play. It covers gestures during a run, the run ending by
 * itself within ten seconds, the pause menu, the summary after game over, and leaving and
 * returning to the activity. Checks read GameViewLayer's fields, the GAME_INFO counts, and the
 * static MediaPlayer and SoundPool on ActionHero, which outlast a single run. Play makes every
 * media source playable, so whether music plays depends only on the settings.
 */
package PriveVan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 4, 5, 6 and 14: a run from the main menu's START. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    @Test
    public void runScoresDodgesJumpsAndEndsWhenTheHeroIsKnockedOff() {
        Play play = new Play();
        ActionHero.GameViewLayer game = play.startRun();
        assertNotNull(game);
        Global.GAME_INFO info = Play.info();
        // Starting a run counts one game at once.
        assertEquals(1, info.games);

        // The down drag slides at once, and 0.9 s later one dodge is counted. The up drag then
        // flies, and 0.75 s later he is back running with one jump counted.
        play.drag(240, 200, 100);
        assertEquals(Global.Hero_State.down_state, game.heroState);
        play.pass(0.9);
        assertEquals(1, info.dodges);
        play.drag(240, 100, 200);
        assertEquals(Global.Hero_State.fly_state, game.heroState);
        play.pass(0.75);
        assertEquals(1, info.jumps);
        assertEquals(Global.Hero_State.run_state, game.heroState);

        // Left alone for ten seconds, the hero is knocked off and the run is over, with the label
        // matching the score.
        play.pass(10);
        assertTrue(game.bGameOver);
        assertEquals(Global.Hero_State.finish_state, game.heroState);
        assertTrue(game.score >= 1);
        assertEquals(String.valueOf(game.score), game.lblScore.getString());
        assertTrue(game.nWargons >= 2 && game.nWargons % 2 == 0);
        // off by default: no music, no sound
        assertFalse(ActionHero.m_pMusicPlayer.isPlaying());
        assertFalse(shadowOf(ActionHero.m_Sound).wasResourcePlayed(R.raw.score));
    }

    @Test
    public void pauseStopsTheRunUntilResumeRestartOrQuit() {
        Play play = new Play();
        ActionHero.GameViewLayer game = play.startRun();
        // (15, 307), top left, is pause. While pauseBg shows, three seconds change neither the
        // score nor the ground sprite's x.
        play.tap(15, 307);
        assertNotNull(game.pauseBg);
        int score = game.score;
        float ground = game.bottomSprite[0].getPositionX();
        play.pass(3);
        assertEquals(score, game.score);
        assertEquals(ground, game.bottomSprite[0].getPositionX(), 0);

        // (240, 200) resumes: the panel goes and the ground moves again.
        play.tap(240, 200);
        assertFalse(game.getChildren().contains(game.pauseBg));
        assertTrue(game.bottomSprite[0].getPositionX() != ground);

        play.tap(15, 307);
        MediaPlayer music = ActionHero.m_pMusicPlayer;
        // (240, 150) restarts. The music player is taken first, because the restart replaces the
        // static one.
        play.tap(240, 150);
        ActionHero.GameViewLayer again = play.layer(ActionHero.GameViewLayer.class);
        assertNotSame(game, again);
        assertEquals(2, Play.info().games);
        assertEquals("the first run's music is let go", ShadowMediaPlayer.State.END, shadowOf(music).getState());

        play.tap(15, 307);
        // (240, 100) quits to the main menu.
        play.tap(240, 100);
        assertNotNull(play.layer(ActionHero.MainMenuLayer.class));
    }

    @Test
    public void gameOverLeadsToTheSummaryWhichRecordsTheRun() {
        Play play = new Play();
        ActionHero.GameViewLayer game = play.startRun();
        play.pass(10);
        assertTrue(game.bGameOver);
        play.tap(15, 307);
        // Pause is refused after game over, so pauseBg is never created.
        assertNull("no pause once knocked off", game.pauseBg);

        // (240, 92) opens the summary. Its last five labels are the score, wagons, time as m:ss,
        // time in seconds, and the score again.
        play.tap(240, 92);
        Global.GAME_INFO info = Play.info();
        List<String> texts = Play.labels(game);
        assertEquals(List.of(String.valueOf(game.score), String.valueOf(info.wagons),
                String.format("%d:%02d", game.nTime / 60, game.nTime % 60),
                String.valueOf(game.nTime), String.valueOf(game.score)),
                texts.subList(texts.size() - 5, texts.size()));
        // On a first run, its time and score become the best time, the total duration and daily.
        assertEquals(game.nTime, info.bestTime);
        assertEquals(game.nTime, info.totalDuration);
        assertEquals(game.score, info.daily);
        assertTrue(info.wagons >= 2);

        // (240, 30) returns to the menu and releases the player, leaving the static null.
        play.tap(240, 30);
        assertNull(ActionHero.m_pMusicPlayer);
        assertNotNull(play.layer(ActionHero.MainMenuLayer.class));
    }

    @Test
    public void leavingStopsTheMusicAndComingBackShowsTheMainMenu() {
        Play play = new Play();
        // Music is turned on before START so a player exists. Stopping the activity must release
        // it into END, and restarting shows the main menu, not the run.
        Play.info().musicEnable = 1;
        play.startRun();
        MediaPlayer music = ActionHero.m_pMusicPlayer;
        assertTrue(music.isPlaying());

        play.controller.pause().stop();
        assertNull(ActionHero.m_pMusicPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        play.controller.restart().resume();
        assertNotNull(play.layer(ActionHero.MainMenuLayer.class));
        play.controller.pause().stop().destroy();
        assertNull(ActionHero.m_pMusicPlayer);
    }
}
