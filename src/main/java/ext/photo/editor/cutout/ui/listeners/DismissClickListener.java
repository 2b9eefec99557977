/*
 * A click listener that dismisses the dialog given at construction; the activity argument is
 * accepted but not stored.
 */
package ext.photo.editor.cutout.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(CutOutActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
