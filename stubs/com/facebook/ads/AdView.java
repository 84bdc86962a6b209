package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad service's SDK: it shows nothing and never loads an ad. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Takes no room, as no ad ever shows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Loads nothing in this stub, whereas the SDK's AdView fetches and shows a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
