/*
 * Dialog button handler that closes the dialog and then opens the gallery picker on the given
 * editor fragment, without saving the current image first.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.view.View;

public class ConfirmDiscardListener implements View.OnClickListener {
    public final MainFragment editorFragment;
    public final Dialog dialog;

    public ConfirmDiscardListener(MainFragment editorFragment, Dialog dialog) {
        this.editorFragment = editorFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainFragment.runOpenGalleryPicker(editorFragment);
    }
}
