/*
 * Runs on its own thread and does three things in order: it encodes the activity's workBitmap as
 * PNG bytes, starts DisplayCropActivity with those bytes under the "image" extra, and then posts
 * the dismissal of the progress dialog back to the UI thread.
 */
package photo.crop.core.app.screen.tools;

import android.content.Intent;
import android.graphics.Bitmap;

import com.galberia.effect.photoeditor.freefilter.Testing.CropActivity;
import com.galberia.effect.photoeditor.freefilter.Testing.DisplayCropActivity;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the cropped bitmap off the UI thread, opens DisplayCropActivity with it and closes the
 * progress dialog.
 */
public class CropResultThread extends Thread {
    public final CropActivity activity;

    public CropResultThread(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the bytes.
        activity.workBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Intent intent = new Intent(activity, DisplayCropActivity.class);
        intent.putExtra("image", stream.toByteArray());
        activity.startActivity(intent);
        // A dialog may only be touched on the UI thread, so the dismissal is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
            }
        });
    }
}
