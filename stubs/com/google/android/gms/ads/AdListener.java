// Stand-in for Google Mobile Ads' listener (an ad service, not rebuilt here): the callbacks that
// the screens override; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
