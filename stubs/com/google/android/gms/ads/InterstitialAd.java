package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad, which is not rebuilt here. Loads are taken and
 * serve no ad, so isLoaded() stays false and show() shows nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here, unlike the real one once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
