package com.google.android.gms.ads;

/** Stand-in for the ad service's SDK: it shows nothing and never loads an ad. */
public class AdRequest {
    public static class Builder {
        /**
         * The device id is ignored in this stub.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
