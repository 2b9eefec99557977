package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad listener (play-services-ads, not served here): onAdClosed() is
 * called when an interstitial closes.
 */
public abstract class AdListener {
    public abstract void onAdClosed();
}
