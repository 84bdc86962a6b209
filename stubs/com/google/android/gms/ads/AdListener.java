package com.google.android.gms.ads;

/** Stand-in for the ad service's SDK: it shows nothing and never loads an ad. */
public abstract class AdListener {
    /**
     * This stub has only two callbacks.
     */
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
