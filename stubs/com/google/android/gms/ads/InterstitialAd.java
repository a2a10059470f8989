// Stand-in for Google Mobile Ads' full-screen ad (an ad service, not rebuilt here): loading
// requests nothing and no ad ever loads, so isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // This is always false here; Google's InterstitialAd returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
