/*
 * Sends the boot broadcast with no activity launched, then checks through the AdController stub's
 * log that exactly one notification load was asked for, with the section id
 * YOUR_LEADBOLT_SECTION_ID.
 */
package PriveVan.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 13: BOOT_COMPLETED reaches BootReceiver as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootAsksForANotification() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is queued on the paused main looper, so idling it is what runs the
        // receiver before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // No activity is started here, so the receiver is the only source of AdController log
        // lines. The stub writes one line per loadNotification call.
        assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
        assertEquals("loadNotification YOUR_LEADBOLT_SECTION_ID", ShadowLog.getLogsForTag("AdController").get(0).msg);
    }
}
