// Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): initialising does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here; StartApp's init sets up its SDK.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
