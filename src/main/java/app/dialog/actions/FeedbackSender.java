/*
 * Turns the text from the rating dialog's feedback form into an email draft. The draft carries the
 * app name as subject, and the package name, version name and version code before the user's
 * words.
 */
package app.dialog.actions;

import android.content.Intent;
import android.net.Uri;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;

public class FeedbackSender implements RatingDialog.Builder.RatingDialogFormListener {
    public final MainFragment mainFragment;

    public FeedbackSender(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onFormSubmitted(String feedback) {
        // ACTION_SENDTO with a bare mailto: data uri limits the handlers to email apps; the
        // recipient comes from EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, mainFragment.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT,
                "Application package name is " + mainFragment.getActivity().getPackageName()
                        + " App Version name is " + MainActivity.versionName
                        + " having version code " + MainActivity.versionCode
                        + " and user feedback is: \n" + feedback);
        // If no email app can handle the intent, nothing opens and no error is shown.
        if (intent.resolveActivity(mainFragment.getActivity().getPackageManager()) != null) {
            mainFragment.getActivity().startActivity(Intent.createChooser(intent, "Send feedback via"));
        }
    }
}
