/*
 * Sets up the app's entry activity: on creation it stores the screen size in MainFragment's
 * statics, reads the package version into its own statics and adds MainFragment to
 * fragment_container once. Colour-picker results arrive at the activity and are handed to
 * whichever fragment sits in that container, if that fragment implements the picker listener. Its
 * static helpers serve callers anywhere: ImageSaveTask writes JPEGs off the main thread, registers
 * each one with insertImageUri and then toasts the outcome, while compressBitmap caps a bitmap's
 * size.
 */
package com.galberia.effect.photoeditor.freefilter.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.dialog.actions.MainFragment;

import com.galberia.effect.photoeditor.freefilter.R;
import com.galberia.effect.photoeditor.freefilter.Utils.MyApplication;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * The launcher: hosts MainFragment and the screens it swaps into fragment_container. The colour
 * picker reports to the activity, so its callbacks are passed on to the fragment shown.
 */
public class MainActivity extends AppCompatActivity implements ColorPickerDialogListener {
    public static String versionName;
    public static int versionCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        MainFragment.screenWidth = metrics.widthPixels;
        MainFragment.screenHeight = metrics.heightPixels;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("version", "package info not found", e);
        }
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second MainFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MainFragment()).commit();
        }
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Results are dropped when the shown fragment does not implement the listener or the
        // container is empty.
        if (shown instanceof ColorPickerDialogListener) {
            ((ColorPickerDialogListener) shown).onColorSelected(dialogId, color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown instanceof ColorPickerDialogListener) {
            ((ColorPickerDialogListener) shown).onDialogDismissed(dialogId);
        }
    }

    /**
     * Adds a copy of the file to the media store as a JPEG image, so galleries list it (the media
     * store takes no file path from apps since Android 10).
     */
    public static Uri insertImageUri(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The MIME type is guessed from the name, so a ".jpg" name yields image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A failed copy is only logged; the inserted, possibly incomplete, entry is still
            // returned.
            Files.copy(file.toPath(), out);
        } catch (IOException e) {
            Log.e("media_store", "could not copy " + file, e);
        }
        return uri;
    }

    /**
     * A copy whose longer side is at most 512 px; smaller bitmaps keep their size.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        // For 2048x1024 the scale is 512/2048 = 0.25, giving 512x256; for 300x200 it is capped at
        // 1, giving a same-size copy.
        float scale = Math.min(1f, 512f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) stops a thin side from rounding to zero: 5000x4 scales by 0.1024 to
        // 512x0.41, which is kept as 512x1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Saves each bitmap as a JPEG in Pictures/<app name> and adds it to the gallery.
     */
    public static class ImageSaveTask extends AsyncTask<Bitmap, Void, Integer> {
        /**
         * Taken from MyApplication's static when the task is constructed, so the application must
         * already have run its onCreate.
         */
        public final Context context = MyApplication.appContext;

        @Override
        public Integer doInBackground(Bitmap... bitmaps) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    context.getString(R.string.app_name));
            dir.mkdirs();
            int saved = 0;
            for (Bitmap bitmap : bitmaps) {
                // The time stamp plus the running count keeps names apart when several bitmaps are
                // written within one millisecond.
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + saved + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    Log.e("save_image", "could not save " + file, e);
                    // A failed write skips the gallery entry and is not counted.
                    continue;
                }
                insertImageUri(context, file);
                saved++;
            }
            return saved;
        }

        @Override
        public void onPostExecute(Integer saved) {
            // Runs on the main thread; one saved bitmap out of several is enough for the success
            // message.
            Toast.makeText(context, saved > 0 ? "Image saved to gallery" : "Image could not be saved",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
