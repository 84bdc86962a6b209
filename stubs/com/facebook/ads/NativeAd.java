package com.facebook.ads;

/** Stand-in for the ad service's SDK: it shows nothing and never loads an ad. */
public class NativeAd implements Ad {
}
