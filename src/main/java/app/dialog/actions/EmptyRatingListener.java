/*
 * Rating listener that ignores every rating; it does not keep the fragment passed to its
 * constructor.
 */
package app.dialog.actions;

import com.codemybrainsout.ratingdialog.RatingDialog;

public class EmptyRatingListener implements RatingDialog.Builder.RatingDialogListener {
    public EmptyRatingListener(MainFragment mainFragment) {

    }

    @Override
    public void onRatingSelected(float rating, boolean thanksShown) {

    }
}
