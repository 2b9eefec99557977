/*
 * Dismisses the given dialog on any click; the MainFragment argument is ignored and not stored.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.view.View;

public class ShareCancelListener implements View.OnClickListener {
    public final Dialog dialog;

    public ShareCancelListener(MainFragment owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
