/*
 * Dialog button handler that only closes its dialog; the fragment passed to the constructor is not
 * kept.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(MainFragment editorFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
