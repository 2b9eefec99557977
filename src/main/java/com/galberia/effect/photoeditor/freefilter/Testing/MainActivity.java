/*
 * Picks an image from an album picker or the camera, previews a down-sampled copy and opens it in
 * the image editor. Clicks request permissions where needed, and the permission callback resumes
 * the same action; results return through onActivityResult keyed by the request codes here. Every
 * result path ends in loadImage, which decodes off the main thread and hands the bitmap to
 * setPreviewBitmap. imagePath, set from album or camera results, is the source the editor opens,
 * and the disposable container ties pending loads to pause and destroy.
 */
package com.galberia.effect.photoeditor.freefilter.Testing;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.galberia.effect.photoeditor.freefilter.R;

import app.storage.files.util.FileUtils;

import image.editor.common.ui.DialogUtils;
import image.editor.common.ui.intent.EditorIntentBuilder;

import media.bitmap.core.lib.decode.BitmapDecoder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.picchooser.SelectPictureActivity;

import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The permission codes are matched in onRequestPermissionsResult and the other codes in
     * onActivityResult, so each must stay distinct within its group.
     */
    private static final int CODE_FOR_READ_PERMISSION = 1;
    /**
     * Request code for the album picker.
     */
    private static final int CODE_FOR_ALBUM = 7;
    private static final int REQUEST_CAMERA_PERMISSION_CODE  = 2;
    private static final int CAMERA_REQUEST_CODE = 8;
    private static final int CODE_FOR_IMAGE_EDITOR = 9;
    public ImageView previewImage;
    public Bitmap selectedBitmap;
    public Dialog loadingDialog;

    public int screenWidth;
    public int screenHeight;
    /**
     * Path of the image last chosen from the album or camera; it stays null until one arrives, and
     * the edit button passes it to the editor as the source.
     */
    public String imagePath;
    /**
     * Set just before the camera launches and read back when its result returns, to find the
     * captured file.
     */
    public Uri cameraUri = null;

    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_merge_images);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        previewImage = (ImageView) findViewById(R.id.img);
        View selectAlbumView = findViewById(R.id.select_album);
        View editImageView = findViewById(R.id.edit_image);
        selectAlbumView.setOnClickListener(this);
        editImageView.setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);

        loadingDialog = DialogUtils.createLoadingDialog(this, R.string.loading, false);
    }

    public final void openAlbum() {
        startActivityForResult(new Intent(this, SelectPictureActivity.class), CODE_FOR_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant is checked; for the camera request that is the camera permission,
        // and the storage entry is not consulted.
        if (requestCode == CODE_FOR_READ_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        }else if(requestCode == REQUEST_CAMERA_PERMISSION_CODE && grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            launchCamera();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.edit_image) {
            switch (id) {
                case R.id.select_album:
                    if (Build.VERSION.SDK_INT >= 23) {
                        // 0 is PackageManager.PERMISSION_GRANTED; when the permission is missing,
                        // the album opens later from onRequestPermissionsResult once granted, not
                        // here.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, CODE_FOR_READ_PERMISSION);
                            return;
                        } else {
                            openAlbum();
                            return;
                        }
                    }
                    openAlbum();
                    return;
                case R.id.take_photo:
                    requestCameraAndCapture();
                    break;
                default:
                    return;
            }
        } else {
            // A new output file is created for every edit attempt, even when no image has been
            // chosen yet.
            File file = FileUtils.createImageFile();
            try {
                EditorIntentBuilder builder = new EditorIntentBuilder(this, imagePath, file.getAbsolutePath());
                builder.intent.putExtra("paint_feature", true);
                builder.intent.putExtra("filter_feature", true);
                builder.intent.putExtra("rotate_feature", true);
                builder.intent.putExtra("crop_feature", true);
                builder.intent.putExtra("brightness_feature", true);
                builder.intent.putExtra("saturation_feature", true);
                builder.intent.putExtra("beauty_feature", true);

                builder.intent.putExtra("force_portrait", true);
                EditImageActivity.start(this, builder.build(), CODE_FOR_IMAGE_EDITOR);
            } catch (Exception e) {
                Toast.makeText(this, R.string.not_selected, 0).show();
                Log.e("Demo App", e.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_FOR_ALBUM:
                    imagePath = intent.getStringExtra("imgPath");
                    loadImage(imagePath);
                    return;
                case CAMERA_REQUEST_CODE:
                    if (cameraUri != null) {
                        // The path is rebuilt from the public Pictures directory and the Uri's
                        // last segment rather than resolved from the Uri itself.
                        imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), cameraUri.getLastPathSegment()).getPath();
                        loadImage(imagePath);
                        return;
                    }
                    return;
                case CODE_FOR_IMAGE_EDITOR:
                    String stringExtra = intent.getStringExtra("output_path");
                    // An edited image is loaded from its output path with a toast naming it;
                    // otherwise the untouched source path is reloaded.
                    if (intent.getBooleanExtra("is_image_edited", false)) {
                        Toast.makeText(this, getString(R.string.save_path, new Object[]{stringExtra}), 1).show();
                    } else {
                        stringExtra = intent.getStringExtra("source_path");
                    }
                    loadImage(stringExtra);
                    return;
                default:
                    return;
            }
        }
    }

    public final void loadImage(final String filepath) {
        // Clearing disposes any load still running, so a slower earlier decode cannot overwrite a
        // newer preview.
        this.disposables.clear();
        // Decodes at a quarter of the screen, e.g. a 1080x1920 display asks for 270x480; the
        // decode runs on the io scheduler and the result arrives on the main thread.
        Disposable load = Single.fromCallable(() -> BitmapDecoder.decodeSampledBitmap(filepath, screenWidth / 4, screenHeight / 4))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    loadingDialog.show();
                }).doFinally(() -> {
                    loadingDialog.dismiss();
                }).subscribe(this::setPreviewBitmap, throwable -> Toast.makeText(this, R.string.load_error, Toast.LENGTH_SHORT).show());
        this.disposables.add(load);
    }

    public void requestCameraAndCapture() {
        if(Build.VERSION.SDK_INT >= 23) {
            // Only the camera permission is checked, but camera and storage are requested
            // together.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_CAMERA_PERMISSION_CODE);
            }else{
                launchCamera();
            }
        }else {
            launchCamera();
        }
    }

    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before API 24 the camera gets a file Uri. From 24 it gets a FileProvider content Uri,
        // whose authority must match the provider the app declares (MainFragment's camera uses it too).
        if (Build.VERSION.SDK_INT < 24) {
            cameraUri = Uri.fromFile(FileUtils.createImageFile());
        } else {
            File file = FileUtils.createImageFile();
            cameraUri = FileProvider.getUriForFile(getApplicationContext(), "com.galberia.effect.photoeditor.provider", file);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app can handle the capture intent nothing starts, though cameraUri and its file
        // have already been created.
        if (cameraIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
    }

    public final void setPreviewBitmap(Bitmap resultBitmap) {
        if (selectedBitmap != null) {
            // The old bitmap is recycled to release its pixel memory before the new one is shown,
            // so nothing else may keep using it.
            selectedBitmap.recycle();
            selectedBitmap = null;
            System.gc();
        }

        selectedBitmap = resultBitmap;
        this.previewImage.setImageBitmap(selectedBitmap);
    }

    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // clear disposes pending loads but keeps the container usable; the dispose in onDestroy
        // also disposes anything added later.
        this.disposables.clear();
        super.onPause();
    }
}
