// Stand-in for StartApp's full-screen ad (an ad service, not rebuilt here): no ad ever loads or
// shows, and the lifecycle calls do nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /**
     * showAd does nothing here, unlike StartApp's, which shows an ad.
     */
    public void showAd() {
    }

    public void loadAd() {
    }

    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
