// Stand-in for the apperhand SDK: it shows nothing and reaches no network; it only logs that it
// was initialised.
package com.apperhand.device.android;

import android.content.Context;
import android.util.Log;

public class AndroidSDKProvider {

    private AndroidSDKProvider() {
    }

    public static void initSDK(Context context) {
        Log.i("AndroidSDKProvider", "initSDK " + context.getPackageName());
    }
}
