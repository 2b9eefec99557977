package app.dialog.actions;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog passed in; the fragment argument is not kept.
 */
public class SaveCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    // Constructor to initialize the dialog
    public SaveCancelListener(MainFragment mainFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    // This method will be called when the "No" button is clicked
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
