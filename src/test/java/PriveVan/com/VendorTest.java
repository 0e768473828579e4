/*
 * Checks the vendor message shown at launch and the MORE GAMES button. A VendorServer on port 80
 * answers with a message and a link split by a bar. The activity asks for it off the main thread,
 * so each test waits with Play.gathered, which stops once a new dialog shows or an EX line is
 * logged. The @After hook stops the server so the next test can bind port 80 again.
 */
package PriveVan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import vendor.VendorServer;

/** Jobs 2 and 3: the vendor's message at start (its server's stand-in on port 80) and MORE GAMES. */
@RunWith(RobolectricTestRunner.class)
public class VendorTest {
    private VendorServer server;

    @After
    public void stopServer() {
        // Tests that start no server leave this null.
        if (server != null) {
            server.stop();
        }
    }

    private Play launchWithAnswer(String answer) throws Exception {
        server = new VendorServer(answer, 80);
        return new Play();
    }

    @Test
    public void messageYesOpensItsLinkNoClosesIt() throws Exception {
        // The answer is split at the bar into the dialog's message and its link. Yes opens the
        // link as a browsable ACTION_VIEW intent.
        Play play = launchWithAnswer("New game out now|http://www.games-vendor.example/new");
        play.gathered(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New game out now", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        play.pass(0);
        Intent intent = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("http://www.games-vendor.example/new"), intent.getData());

        // A second launch against the same server. gathered waits for a dialog other than the
        // first, and no closes it without starting anything.
        play = new Play();
        play.gathered(dialog);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        play.pass(0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(play.activity).getNextStartedActivity());
    }

    @Test
    public void anAnswerWithoutABarShowsNothingAndIsLogged() throws Exception {
        // An answer without a bar shows no dialog, logs one EX line and leaves the menu up.
        Play play = launchWithAnswer("no link here");
        play.gathered(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowLog.getLogsForTag("EX").size());
        assertNotNull(play.layer(ActionHero.MainMenuLayer.class));
    }

    @Test
    public void noServerShowsNothingAndIsLogged() throws Exception {
        // With nothing on port 80 the failed request is logged once under EX and the menu still
        // shows.
        Play play = new Play();
        play.gathered(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowLog.getLogsForTag("EX").size());
        assertNotNull(play.layer(ActionHero.MainMenuLayer.class));
    }

    @Test
    public void theMenuComesUpWhileTheVendorIsStillAnswering() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // A server that accepts one connection and holds its answer until the latch opens, or for
        // three seconds at most, shows that launch does not wait for the vendor.
        try (ServerSocket slow = new ServerSocket(80)) {
            new Thread(() -> {
                try (Socket socket = slow.accept()) {
                    answer.await(3, TimeUnit.SECONDS);
                    socket.getOutputStream().write(
                            "HTTP/1.0 200 OK\r\n\r\nLate news|http://www.games-vendor.example".getBytes());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
            Play play = new Play();
            assertNotNull(play.layer(ActionHero.MainMenuLayer.class));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // Opening the latch lets the late answer through, and gathered waits for its dialog.
            answer.countDown();
            play.gathered(null);
        }
        assertEquals("Late news", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void moreGamesOpensTheVendorsSite() {
        Play play = new Play();
        // (360, 53) is MORE GAMES, which opens the vendor's site at once, with no dialog.
        play.tap(360, 53);
        Intent intent = shadowOf(play.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://www.games-vendor.example"), intent.getData());
    }
}
