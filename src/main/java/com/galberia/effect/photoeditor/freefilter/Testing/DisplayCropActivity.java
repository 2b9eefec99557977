/*
 * Shows an image passed in as encoded bytes under the "image" extra, decoding it into the single
 * image view.
 */
package com.galberia.effect.photoeditor.freefilter.Testing;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.galberia.effect.photoeditor.freefilter.R;

public class DisplayCropActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.display_crop_activity);
        ImageView imageView = (ImageView) findViewById(R.id.im_crop);
        byte[] byteArrayExtra = getIntent().getByteArrayExtra("image");
        // With no "image" extra the array is null and reading its length throws; bytes that do not
        // decode give a null bitmap and an empty view.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(byteArrayExtra, 0, byteArrayExtra.length));
    }
}
