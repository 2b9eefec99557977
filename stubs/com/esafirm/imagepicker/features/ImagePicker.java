package com.esafirm.imagepicker.features;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image picker library (com.esafirm.android:image-picker, not served here). start()
 * opens the system's image chooser for a result on the fragment; the picked image comes back through
 * getFirstImageOrNull as an Image whose path is a readable file (a content Uri is copied to the
 * app's cache folder). Only single-image picking is offered.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 553;
    /** Application context kept from the last start(), used to read the picked content Uri. */
    private static Context appContext;

    private final Fragment fragment;
    public ReturnMode returnMode = ReturnMode.ALL;
    /** Kept for the caller; the system chooser draws with its own theme. */
    public int theme;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    /** Single-image mode, the only mode of this stand-in. */
    public ImagePicker single() {
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        this.returnMode = returnMode;
        return this;
    }

    public ImagePicker theme(int theme) {
        this.theme = theme;
        return this;
    }

    public void start() {
        appContext = fragment.requireContext().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /** True for the picker's own request, picked or cancelled. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }

    /** The picked image, or null when nothing was picked or it could not be read. */
    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null || appContext == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new Image(uri.getPath());
        }
        String type = appContext.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        String name = "picked_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension);
        File file = new File(appContext.getCacheDir(), name);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new Image(file.getPath());
        } catch (Exception e) {
            Log.e("ImagePicker", "could not read " + uri, e);
            return null;
        }
    }
}
