/*
 * On click, dismisses the dialog and builds a plain-text ACTION_SEND intent carrying a fixed
 * subject and a promotional message with a download link. The owning fragment then starts it
 * through the system chooser.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

public class ShareClickListener implements View.OnClickListener {
    public final MainFragment owner;
    public final Dialog dialog;

    public ShareClickListener(MainFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.SUBJECT", "My Image Editor App");
        sendIntent.putExtra("android.intent.extra.TEXT", "Best Image Editing and Background Remover app. " +
                "Download Now: https://play.google.com/store/apps/details?id=com.galberia.effect.photoeditor.freefilter");
        // createChooser makes the user pick a target app every time instead of using a remembered
        // default.
        this.owner.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }
}
