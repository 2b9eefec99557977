package d.i.b.a.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the ads library's interstitial ad (play-services-ads, not served here). No ad is
 * ever loaded or shown, so callers always take their no-ad path and run the action at once.
 */
public class i_2 {
    public final Context context;
    public String adUnitId;
    public b_2 listener;
    /** The ad itself, reached as both a and ad. */
    public final Ad a = new Ad();
    public final Ad ad = a;

    public i_2(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    public boolean isLoaded() {
        return a();
    }

    public class Ad {
        /** Whether a load is in progress: never. */
        public boolean c() {
            return false;
        }

        /** Loads an ad for the request; no ad is served here. */
        public void a(Bundle request) {
            Log.i("Ads", "no interstitial is served for " + adUnitId);
        }

        /** Shows the ad; with none loaded there is nothing to show. */
        public void d() {
            show();
        }

        public void show() {
            Log.i("Ads", "no interstitial loaded to show");
        }
    }
}
