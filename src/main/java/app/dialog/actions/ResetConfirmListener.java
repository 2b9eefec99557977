/*
 * Handles the Yes button of AdjustFragment's reset dialog. It closes the dialog, puts all saved
 * progress values back to their start values, and points workingBitmap and editedBitmap back at
 * currentBitmap. Later previews and Next then start from the unadjusted image.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.github.chrisbanes.photoview.PhotoView;

import app.state.SharedImageState;

public class ResetConfirmListener implements View.OnClickListener {
    public final AdjustFragment fragment;
    public final Dialog dialog;

    public ResetConfirmListener(AdjustFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    // Restores all adjustment values and the original image.
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        SharedImageState.selectedAdjustment = "";
        // 1000 is the seek bar's centre, where brightness, contrast and saturation have no effect.
        SharedImageState.brightnessProgress = 1000;
        SharedImageState.contrastProgress = 1000;
        SharedImageState.saturationProgress = 1000;
        SharedImageState.smoothnessProgress = 0;
        SharedImageState.opacityProgress = 255;
        SharedImageState.workingBitmap = SharedImageState.currentBitmap;

        this.fragment.editedBitmap = SharedImageState.currentBitmap;

        PhotoView photoView = AdjustFragment.photoView;
        photoView.setImageBitmap(SharedImageState.currentBitmap);
        photoView = AdjustFragment.photoView;
        photoView.setImageAlpha(255);
        LinearLayout bottomBarItem = AdjustFragment.bottomBarItem;
        bottomBarItem.setVisibility(View.GONE);
    }
}
