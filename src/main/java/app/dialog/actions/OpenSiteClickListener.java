/*
 * On click, dismisses the given dialog first, then has the owning fragment start an ACTION_VIEW
 * intent for a fixed web address, which the system hands to a browser or another matching app.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenSiteClickListener implements View.OnClickListener {
    public final MainFragment owner;
    public final Dialog dialog;

    public OpenSiteClickListener(MainFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent marketingIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://publisher.example/home"));
        owner.startActivity(marketingIntent);
    }
}
