// Stand-in for the Leadbolt ad SDK's controller: it shows nothing and reaches no network; it only
// logs what it was asked.
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
    private final String sectionId;

    public AdController(Context context, String sectionId) {
        this.sectionId = sectionId;
    }

    public void loadNotification() {
        Log.i("AdController", "loadNotification " + sectionId);
    }
}
