/*
 * A load callback that hides the given layout by setting it to GONE when hide is called; the
 * activity argument is not stored.
 */
package ext.photo.editor.cutout.ui.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;

import ext.picture.loading.LoadCallback;

public class HideViewListener implements LoadCallback {
    public final RelativeLayout layout;

    public HideViewListener(MainActivity activity, RelativeLayout relativeLayout) {
        layout = relativeLayout;
    }

    public void hide() {
        // GONE also removes the layout from measurement, so it takes no space in its parent.
        layout.setVisibility(View.GONE);
    }

    // Errors leave the layout unchanged.
    public void onError(Exception e) {
    }
}
