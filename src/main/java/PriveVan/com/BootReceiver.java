/*
 * Responds to each received broadcast by building an ad controller and loading a notification.
 */
package PriveVan.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing is kept between broadcasts, because each call builds its own controller.
		AdController mycontroller = new AdController(context, "YOUR_LEADBOLT_SECTION_ID");
		mycontroller.loadNotification(); 
	}
}
