/*
 * Dismisses the held dialog on click; AdjustFragment uses it for the reset dialog's No button.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(AdjustFragment fragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
