/*
 * A Volley retry policy that reports a fixed timeout of 30000 ms and does nothing when retry is
 * called; the activity argument is not used.
 */
package ext.photo.editor.cutout.ui.listeners;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class FixedTimeoutRetryPolicy implements RetryPolicy {

    public FixedTimeoutRetryPolicy(CutOutActivity activity) {
    }

    @Override
    public int getCurrentRetryCount() {
        return 30000;
    }

    @Override
    public int getCurrentTimeout() {
        return 30000;
    }

    @Override
    public void retry(VolleyError error) {
    }
}
