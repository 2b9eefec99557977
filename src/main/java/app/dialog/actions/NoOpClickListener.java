/*
 * A click listener whose click does nothing; the fragment argument is accepted and ignored.
 */
package app.dialog.actions;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(BackgroundChangeFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        // Intentionally empty
    }
}
