/*
 * Dialog handler that closes the dialog, starts saving the editor's displayed bitmap, and then
 * opens the gallery picker.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;

public class SaveThenPickListener implements View.OnClickListener {
    public final MainFragment editorFragment;
    public final Dialog dialog;

    public SaveThenPickListener(MainFragment editorFragment, Dialog dialog) {
        this.editorFragment = editorFragment;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MainActivity.ImageSaveTask imageSaveTask = new MainActivity.ImageSaveTask();
        // There is no image check here, unlike SaveImageListener. execute returns at once, so the
        // picker opens while the save may still be running.
        imageSaveTask.execute(new Bitmap[]{((BitmapDrawable) editorFragment.mainPhotoView.getDrawable()).getBitmap()});
        editorFragment.openGalleryPicker();
    }
}
