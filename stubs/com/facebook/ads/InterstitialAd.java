package com.facebook.ads;

import android.content.Context;

/** Stand-in for the ad service's SDK: it shows nothing and never loads an ad. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped in this stub, so none of its callbacks ever run.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
