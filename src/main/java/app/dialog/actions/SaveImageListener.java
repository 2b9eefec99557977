/*
 * Save button handler for a dialog. After closing the dialog, it saves the editor's displayed
 * bitmap through MainActivity.ImageSaveTask when shared state reports an image; otherwise it shows
 * a toast asking the user to pick one.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;

public class SaveImageListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MainFragment editorFragment;

    public SaveImageListener(MainFragment editorFragment, Dialog dialog) {
        this.editorFragment = editorFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (SharedImageState.hasImage && SharedImageState.currentBitmap != null) {
            MainActivity.ImageSaveTask imageSaveTask = new MainActivity.ImageSaveTask();
            // Saves what the main photo view shows, not currentBitmap itself; that view's drawable
            // has to be a BitmapDrawable, or the cast fails.
            imageSaveTask.execute(new Bitmap[]{((BitmapDrawable) editorFragment.mainPhotoView.getDrawable()).getBitmap()});
        } else {
            Toast.makeText(editorFragment.getActivity(), "Image not selected. please select an Image.", Toast.LENGTH_SHORT).show();
        }
    }
}
