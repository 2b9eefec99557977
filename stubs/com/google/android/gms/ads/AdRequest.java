package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad request (play-services-ads, not served here), built with
 * Builder.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
