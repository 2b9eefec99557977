package app.dialog.actions;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * When the interstitial closes, this runs the action that was stored before the ad was shown.
 */
public class InterstitialCloseListener extends AdListener {
    public final MainFragment mainFragment;

    public InterstitialCloseListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAdClosed() {
        // Notify that the ad has been closed
        Log.e("TAG", "On Ad closed.");
        // Without this call, a save or navigation that waited on the ad would never run.
        mainFragment.handlePendingAction(); // Handle any pending actions
    }
}
