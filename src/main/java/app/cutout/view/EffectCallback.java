package app.cutout.view;

import android.view.View;

/**
 * Told which effect row was tapped.
 */
public interface EffectCallback {
    void onEffectSelected(View view, int classify);
}
