/*
 * Handles a failed Volley request for CutOutActivity: it closes the removeBackgroundDialog, logs
 * the error, shows a generic retry toast, re-enables the six editing buttons, and may add a second
 * toast that names the cause.
 */
package ext.photo.editor.cutout.ui.listeners;

import android.util.Log;
import android.widget.Toast;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ApiErrorListener implements Response.ErrorListener {
    public final CutOutActivity activity;

    public ApiErrorListener(CutOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.removeBackgroundDialog.dismiss();
        Log.e("volley", error.toString());
        Toast.makeText(activity, "please try again.", 0).show();
        activity.handButton.setEnabled(true);
        activity.magicButton.setEnabled(true);
        activity.eraseButton.setEnabled(true);
        activity.restoreButton.setEnabled(true);
        activity.positionButton.setEnabled(true);
        activity.removeBackgroundButton.setEnabled(true);
        // The second toast is considered only for errors that are not a ServerError, not an
        // AuthFailureError, and not a NetworkError other than NoConnectionError; a
        // NoConnectionError passes and shows the internet message, a TimeoutError passes and shows
        // the timeout message, and any other type that passes adds nothing.
        if ((!(error instanceof NetworkError) || error instanceof NoConnectionError) && !(error instanceof ServerError) && !(error instanceof AuthFailureError)) {
            Toast toast;
            if (error instanceof NoConnectionError) {
                toast = Toast.makeText(activity.getApplicationContext(), "Internet is not connected", 0);
                toast.show();
            } else if (error instanceof TimeoutError) {
                // Duration 1 is Toast.LENGTH_LONG, while the other toasts use 0, which is
                // LENGTH_SHORT.
                toast = Toast.makeText(activity.getApplicationContext(), "Oops. Timeout error!", 1);
                toast.show();
            }
        }
        Log.e("api_response", "" + error);
    }
}
