/*
 * Closes the activity's reset dialog first and only then works on the editor; a failure in the
 * editor steps is caught and logged under "tag", so the dialog stays closed and the click does not
 * throw.
 */
package ext.photo.editor.cutout.ui.listeners;

import android.util.Log;
import android.view.View;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;
import com.galberia.effect.photoeditor.freefilter.R;

/**
 * Undoes the editor view's last change and syncs the undo and redo buttons with its new state.
 */
public class UndoLastClickListener implements View.OnClickListener {
    public final CutOutActivity activity;

    public UndoLastClickListener(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetDialog.dismiss();
        try {
            activity.findViewById(R.id.eraser_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
            activity.editorView.reset();
            // The undo button follows canUndo after the reset: enabled at full opacity, or
            // disabled and dimmed to 0.3 alpha.
            if (activity.editorView.canUndo()) {
                activity.undoButton.setEnabled(true);
                activity.undoButton.setAlpha(1.0f);
            } else {
                activity.undoButton.setEnabled(false);
                activity.undoButton.setAlpha(0.3f);
            }
            activity.updateRedoState();
        } catch (Exception e) {
            // String.valueOf logs a null message as the text "null".
            Log.e("tag", String.valueOf(e.getMessage()));
        }
    }
}
