package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, which is not rebuilt here. No ad is served, so nothing
 * calls it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
