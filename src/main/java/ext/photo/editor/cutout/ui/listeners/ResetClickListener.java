/*
 * Restores CutOutActivity's editor to its starting state: it clears the highlight on each of the
 * six mode buttons, rebuilds the editor view from the shared current bitmap, switches the editor
 * to mode 4 with the position button selected, and closes the reset dialog.
 */
package ext.photo.editor.cutout.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import app.state.SharedImageState;

public class ResetClickListener implements View.OnClickListener {
    public final CutOutActivity activity;

    public ResetClickListener(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideSizeAndOffsetLayouts();
        activity.enableAllModeButtons();
        activity.positionButton.setBackgroundColor(0);
        activity.removeBackgroundButton.setBackgroundColor(0);
        activity.magicButton.setBackgroundColor(0);
        activity.eraseButton.setBackgroundColor(0);
        activity.restoreButton.setBackgroundColor(0);
        activity.handButton.setBackgroundColor(0);
        try {
            activity.mainLayout.removeAllViews();
            // The static source bitmap is replaced by SharedImageState.currentBitmap before
            // setupEditorView runs; any exception in these three steps is logged and reported with
            // a toast rather than thrown.
            CutOutActivity.sourceBitmap = SharedImageState.currentBitmap;
            activity.setupEditorView();
        } catch (Exception e) {
            Log.e("error", "error in loading view");
            Toast.makeText(activity, "Please restart your app", 0).show();
        }
        // These steps run even when the rebuild failed, acting on whatever editorView the activity
        // holds at that point.
        activity.deselectModeButtons();
        activity.editorView.setMode(4);
        activity.findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.eraser_layout).setVisibility(View.GONE);
        activity.deselectModeButtons();
        activity.positionButton.setSelected(true);
        activity.resetDialog.dismiss();
    }
}
