/*
 * Handles a successful Volley response for CutOutActivity: it closes the removeBackgroundDialog,
 * re-enables the six editing buttons, and passes the response text to showRemoteResultDialog,
 * logging the text before and after.
 */
package ext.photo.editor.cutout.ui.listeners;

import android.util.Log;
import android.widget.Toast;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;

import com.android.volley.Response;

import org.json.JSONException;

public class ApiResponseListener implements Response.Listener {
    public final CutOutActivity activity;

    @Override
    public void onResponse(Object obj) {
        // The response must be a String, as a StringRequest delivers; any other type fails with a
        // ClassCastException before the dialog is dismissed.
        String s = (String) obj;
        activity.removeBackgroundDialog.dismiss();
        Log.e("volley", "response " + s.toString());
        activity.handButton.setEnabled(true);
        activity.magicButton.setEnabled(true);
        activity.eraseButton.setEnabled(true);
        activity.restoreButton.setEnabled(true);
        activity.positionButton.setEnabled(true);
        activity.removeBackgroundButton.setEnabled(true);
        // Buttons are already re-enabled, so a JSON failure here only asks the user to try again.
        try {
            activity.showRemoteResultDialog(s);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, "please try again.", Toast.LENGTH_SHORT).show();
        }
        Log.e("api_response", "" + s);
    }

    public ApiResponseListener(CutOutActivity activity) {
        this.activity = activity;
    }
}
