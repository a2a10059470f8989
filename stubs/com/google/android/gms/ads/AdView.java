// Stand-in for Google Mobile Ads' banner view (an ad service, not rebuilt here): an empty view
// that requests nothing, so no ad ever shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * loadAd does nothing in this stub, unlike Google's AdView, which fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
