package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads library's interstitial ad (play-services-ads, not served here). No ad is
 * ever loaded or shown, so callers always take their no-ad path and run the action at once.
 */
public class InterstitialAd {
    public final Context context;
    public String adUnitId;
    public AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether a load is in progress: never. */
    public boolean isLoading() {
        return false;
    }

    /** Loads an ad for the request; no ad is served here. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "no interstitial is served for " + adUnitId);
    }

    /** Shows the ad; with none loaded there is nothing to show. */
    public void show() {
        Log.i("Ads", "no interstitial loaded to show");
    }
}
