/*
 * Main screen that loads one photo from the camera or a gallery picker, shows it, and offers save,
 * close, rate, share and menu actions. The image lives in the static fields of SharedImageState:
 * onActivityResult fills them, onCreateView reads them back when the view is rebuilt, and the
 * close button clears them. The download button stores a key in pendingAction. It then shows a
 * loaded interstitial, whose close callback runs handlePendingAction, or calls handlePendingAction
 * at once. After each new image, ScaleBitmapTask builds a compressed copy into
 * SharedImageState.thumbnail on a background thread.
 */
package app.dialog.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ToolsAdapter;
import app.state.SharedImageState;

import com.bumptech.glide.Glide;
import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;
import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;
import iamutkarshtiwari.github.io.ananas.editimage.view.BrightnessView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment implements ToolsAdapter.ToolClickListener, PopupMenu.OnMenuItemClickListener, View.OnClickListener {


    public View rootView;

    public PhotoView mainPhotoView;
    public ImageView downloadButton;
    public ImageView closeButton;
    public PhotoView onlyShowImageView;
    public FrameLayout imageSelectLayout;
    /**
     * Static, so it points at the progress view of whichever instance created its view last.
     */
    public static CircularProgressView progressView;
    public static int cameraRequestCode;
    public static int galleryRequestCode;
    public static int imageWidth, imageHeight;
    public static int screenWidth, screenHeight;
    public Uri cameraUri;
    public ImageView rateUsButton;
    /**
     * Filled only by the request-code 23 branch of onActivityResult.
     */
    public List<Uri> selectedUris;
    public Matrix imageMatrix;
    /**
     * Key that handlePendingAction switches on once an interstitial closes or is skipped; the
     * download button sets "saveimage", the only value assigned in this class.
     */
    public String pendingAction;
    /**
     * Created and first loaded in onCreateView; its listener calls handlePendingAction when the ad
     * is dismissed.
     */
    public InterstitialAd interstitialAd;
    /**
     * Absolute path of the temp file from createImageFile; the request-code 100 result reads the
     * captured photo back from it, so both must happen on the same instance.
     */
    public String cameraImagePath;
    /**
     * Last image returned by the picker, or null if it returned none.
     */
    public Image pickedMedia;
    public RecyclerView toolsRecyclerView;
    /**
     * Built at field initialisation, before any view exists, with this fragment as its tool click
     * listener.
     */
    public ToolsAdapter toolsAdapter = new ToolsAdapter(this);

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are looked up once here and kept in fields, so every later handler assumes
        // onCreateView has already run.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        toolsRecyclerView = rootView.findViewById(R.id.rvConstraintTools);
        downloadButton = (ImageView) rootView.findViewById(R.id.toolbar_download_button);
        mainPhotoView = (PhotoView) rootView.findViewById(R.id.photo_drawee_view);
        onlyShowImageView = (PhotoView) rootView.findViewById(R.id.only_show_image);
        rateUsButton = (ImageView) rootView.findViewById(R.id.toolbar_rate_us_button);
        closeButton = (ImageView) rootView.findViewById(R.id.toolbar_close_button);
        imageSelectLayout = (FrameLayout) rootView.findViewById(R.id.image_select);
        progressView = rootView.findViewById(R.id.progress_circular);
        BrightnessView brightnessView = new EditImageActivity().brightnessView;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        toolsRecyclerView.setLayoutManager(linearLayoutManager);
        toolsRecyclerView.setAdapter(toolsAdapter);


        // The first ad load starts when the view is built, so a later download tap may find it
        // ready.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_ads_id));
        loadInterstitialAd();

        Log.e("tag", "you came back to main fragment");
        // A bitmap left in SharedImageState, such as one kept when returning from another screen,
        // is shown again, capped to the original image's size.
        if (SharedImageState.currentBitmap != null) {
            try {
                onlyShowImageView.setVisibility(View.GONE);
                mainPhotoView.setVisibility(View.VISIBLE);
                Bitmap current = SharedImageState.currentBitmap;
                // The original bitmap's size is the bound; if originalBitmap is null, the
                // exception is caught below and the current bitmap is shown unscaled.
                int maxWidth = SharedImageState.originalBitmap.getWidth();
                int maxHeight = SharedImageState.originalBitmap.getHeight();
                int bitmapWidth = current.getWidth();
                int bitmapHeight = current.getHeight();

                float ratio;
                boolean needsScaling;
                // A bitmap that fits in both directions is kept as is; smaller images are never
                // enlarged.
                if (bitmapWidth <= maxWidth && bitmapHeight <= maxHeight) {
                    needsScaling = false;
                } else {
                    // The smaller of the two shrink factors wins, so both sides fit and the aspect
                    // ratio stays. Example: bounds 1000x800 and bitmap 2000x1000 give 0.5 < 0.8,
                    // so the ratio is 0.5 and the result is 1000x500.
                    if ((float) maxWidth / bitmapWidth < (float) maxHeight / bitmapHeight) {
                        // Too wide for the bounds' shape: keep the maximum width
                        ratio = (float) maxWidth / (float) bitmapWidth;
                        maxHeight = (int) (bitmapHeight * ratio);
                    } else {
                        // Otherwise keep the maximum height
                        ratio = (float) maxHeight / (float) bitmapHeight;
                        maxWidth = (int) (bitmapWidth * ratio);
                    }

                    bitmapWidth = maxWidth;
                    bitmapHeight = maxHeight;
                    needsScaling = true;
                }

                // A filtered scaled copy replaces the shared bitmap, so later screens also get the
                // capped size.
                current = needsScaling
                        ? Bitmap.createScaledBitmap(current, bitmapWidth, bitmapHeight, true)
                        : current;
                SharedImageState.currentBitmap = current;

            } catch (Exception e) {
                Log.e("crashed", "GeneralUtils.cachedBitmap image error");
            }

            // Runs even after a caught exception and shows whatever bitmap is stored.
            Glide.with(getActivity())
                    .load(SharedImageState.currentBitmap)
                    .placeholder(R.drawable.loading_gif)
                    .into(mainPhotoView);
            SharedImageState.hasImage = true;
        } else {

            // With no bitmap, both branches clear all four image fields, so the screen starts
            // empty whether or not a uri or path was left over.
            if (SharedImageState.imageUri == null && SharedImageState.imagePath == null) {
                SharedImageState.hasImage = false;
                SharedImageState.currentBitmap = null;
                SharedImageState.imagePath = null;
                SharedImageState.imageUri = null;
                Log.e("if", "else if");
            } else {
                Log.e("if", "else");
                SharedImageState.hasImage = false;
                SharedImageState.currentBitmap = null;
                SharedImageState.imagePath = null;
                SharedImageState.imageUri = null;
            }

        }

        // Close and download appear only while an image is loaded.
        if (SharedImageState.hasImage) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        if (SharedImageState.hasImage) {
            downloadButton.setVisibility(View.VISIBLE);
            onlyShowImageView.setZoomable(true);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        onlyShowImageView.setZoomable(false);
        // Tapping the placeholder opens the camera/gallery chooser only while no image is loaded;
        // once one is, these taps do nothing.
        imageSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SharedImageState.hasImage) {
                    showPickImageDialog();
                    onlyShowImageView.setZoomable(false);
                }
            }
        });
        if (SharedImageState.hasImage) {
            onlyShowImageView.setZoomable(true);
        }
        // The three toolbar buttons share this fragment's onClick, which switches on the view id.
        downloadButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        onlyShowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SharedImageState.hasImage) {
                    showPickImageDialog();
                }
            }
        });
        // The listener is attached after the first load has started; closing the ad then runs
        // whatever pendingAction names.
        interstitialAd.setAdListener(new InterstitialCloseListener(this));


        return rootView;
    }

    /**
     * Handles three results: the image picker's, request code 23 and request code 100 from
     * openCamera. Both image paths decode the full file and store it as the current and original
     * bitmap, swap the placeholder for the main view and start ScaleBitmapTask. Any other or
     * cancelled result only refreshes the button visibility at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("request_code", "request code is " + requestCode);
        // The library recognises its own result here, so this check comes before the plain
        // request-code checks.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            pickedMedia = ImagePicker.getFirstImageOrNull(data);

            if (pickedMedia != null) {

                File setImage = new File(pickedMedia.getPath());
                Bitmap decodeStream = null;
                try {
                    // The picker's path is read through a file uri. An IOException from opening or
                    // closing the stream skips every state change below.
                    InputStream stream = getActivity().getContentResolver().openInputStream(Uri.fromFile(setImage));
                    decodeStream = BitmapFactory.decodeStream(stream);
                    stream.close();

                    SharedImageState.currentBitmap = decodeStream;
                    // Current and original point to the same Bitmap object until something
                    // replaces the current one.
                    SharedImageState.originalBitmap = SharedImageState.currentBitmap;
                    SharedImageState.hasImage = true;
                    SharedImageState.imagePath = setImage.getPath();
                    SharedImageState.imageUri = MainActivity.insertImageUri(getActivity(), setImage);
                    onlyShowImageView.setVisibility(View.GONE);
                    mainPhotoView.setVisibility(View.VISIBLE);


                    Glide.with(this)
                            .load(SharedImageState.currentBitmap)
                            .into(mainPhotoView);
                    mainPhotoView.setZoomable(true);
                    // Started after the shared bitmap is assigned, because doInBackground reads
                    // SharedImageState.currentBitmap.
                    new ScaleBitmapTask().execute();

                    Log.e("image_path_camera:", "saved uri from camera is; " + SharedImageState.imageUri + "/n" +
                            " saved path from camera is " + SharedImageState.imagePath + "/n" +
                            " saved bitmap from camera is " + SharedImageState.currentBitmap + "/n" +
                            " saved orignal bitmap from camera is " + SharedImageState.originalBitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            // This branch only keeps the returned uri list and loads no image.
            selectedUris = data.getParcelableArrayListExtra("extra_result_selection");
            Log.e("test", "mSelected: " + selectedUris + "       " + cameraUri);
            mainPhotoView.setZoomable(true);
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            Log.e("request_code", "request code is " + requestCode);
            try {
                // Any exception here, including a null cameraImagePath, is printed and the
                // remaining steps are skipped.
                File setImage = new File(cameraImagePath);
                InputStream stream = getActivity().getContentResolver().openInputStream(Uri.fromFile(setImage));
                SharedImageState.currentBitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                SharedImageState.originalBitmap = SharedImageState.currentBitmap;
                SharedImageState.hasImage = true;
                SharedImageState.imagePath = setImage.getPath();
                SharedImageState.imageUri = MainActivity.insertImageUri(getActivity(), setImage);
                onlyShowImageView.setVisibility(View.GONE);
                mainPhotoView.setVisibility(View.VISIBLE);


                Glide.with(getActivity())
                        .load(SharedImageState.currentBitmap)
                        .placeholder(R.drawable.loading_gif)
                        .into(mainPhotoView);

                mainPhotoView.setZoomable(true);
                // Launched last, once the shared bitmap holds the camera photo, because the task
                // reads that field in the background.
                new ScaleBitmapTask().execute();

                Log.e("image_path_camera:", "saved uri from camera is; " + SharedImageState.imageUri + "/n" +
                        " saved path from camera is " + SharedImageState.imagePath + "/n" +
                        " saved bitmap from camera is " + SharedImageState.currentBitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The close and download buttons appear as soon as an image is loaded.
        closeButton.setVisibility(SharedImageState.hasImage ? View.VISIBLE : View.GONE);
        // Download copies close's visibility, so both buttons reflect hasImage after every result.
        downloadButton.setVisibility(closeButton.getVisibility());
    }

    /**
     * Requests only when the ad is neither loaded nor loading, so calls from onCreateView and
     * handlePendingAction don't start overlapping loads; before onCreateView the null ad is
     * ignored.
     */
    public void loadInterstitialAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            // Create ad request.
            Log.e("TAG", "new ad loaded");
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load new ad in the Interstitial object.
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Launches a camera app that writes into a fresh file; the result returns to onActivityResult
     * with code 100. If no camera app resolves or the file cannot be created, nothing happens and
     * no message is shown.
     */
    public void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider turns the file into a content uri the camera app can write; the
                // authority must match a provider declared in the manifest, or getUriForFile
                // throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.galberia.effect.photoeditor.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    /**
     * Single-image picker whose result comes back through onActivityResult, where
     * ImagePicker.shouldHandle picks it out.
     */
    public final void openGalleryPicker() {
        ImagePicker picker = ImagePicker.create(this);
        picker.single();
        picker.returnMode(ReturnMode.ALL);
        picker.theme(R.style.ImagePickerTheme);
        picker.start();
    }

    /**
     * Each option launches its source and then dismisses the chooser.
     */
    public final void showPickImageDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_pick_image);
        ImageView ivCamera = dialog.findViewById(R.id.pick_image_camera);
        ImageView ivGallery = dialog.findViewById(R.id.pick_image_gallery);
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
                dialog.dismiss();

            }
        });
        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGalleryPicker();
                dialog.dismiss();
            }
        });
        dialog.show();
        // Clears the window background behind the custom layout.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_download_button:
                // Set before the ad check so handlePendingAction sees it on either path.
                pendingAction = "saveimage";

                // Check if the interstitial ad is loaded
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    Log.e("TAG", "Ad Loaded if function");
                } else {
                    handlePendingAction();
                    Log.e("TAG", "The interstitial wasn't loaded yet.");
                }
                break;

            case R.id.toolbar_close_button:
                // Forgets the loaded image, and the placeholder shows again.
                SharedImageState.hasImage = false;
                SharedImageState.currentBitmap = null;
                SharedImageState.imagePath = null;
                SharedImageState.imageUri = null;
                // Restoring the placeholder also restores its tap-to-pick behaviour, because
                // hasImage is now false; originalBitmap and thumbnail keep their old values.
                mainPhotoView.setVisibility(View.GONE);
                onlyShowImageView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                break;

            case R.id.toolbar_rate_us_button: {
                // Popup anchored to the rate button; item taps go to onMenuItemClick.
                PopupMenu popup = new PopupMenu(getActivity(), view);
                popup.setOnMenuItemClickListener(this);
                popup.inflate(R.menu.main_menu);
                popup.show();

            }
            break;
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rate: {
                Context mContext = getActivity();
                // Configures the rating dialog through the builder's fields; the colour fields
                // take resource ids, not colour values.
                RatingDialog.Builder rate = new RatingDialog.Builder(mContext);
                rate.icon = mContext.getResources().getDrawable(R.drawable.app_icon_final);
                // With the library's threshold, a rating below 4 leads to its feedback form, whose
                // text goes to FeedbackSender.
                rate.threshold = 4F;
                rate.title = "How was your experience with us?";
                rate.titleTextColor = R.color.black;
                rate.positiveText = "Not Now";
                rate.negativeText = "Never";
                rate.positiveTextColor = R.color.orange_color_picker;
                rate.negativeTextColor = R.color.orange_color_picker;
                rate.formTitle = "Submit Feedback";
                rate.titleTextColor = R.color.orange_color_picker;
                rate.ratingBarColor = R.color.orange_color_picker;
                rate.feedbackFormHint = "Tell us where we can improve";
                rate.submitText = "Submit";
                rate.cancelText = "Cancel";
                rate.formButtonTextColor = R.color.orange_color_picker;

                rate.playstoreUrl = "https://play.google.com/store/apps/details?id=com.galberia.effect.photoeditor.freefilter";
                rate.ratingDialogListener = new EmptyRatingListener(this);
                rate.ratingDialogFormListener = new FeedbackSender(this);
                new RatingDialog(rate.context, rate).show();
                break;
            }
            case R.id.share: {
                // Non-cancelable confirmation dialog, so only its two buttons close it.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.custom_dialog_new);
                dialog.show();
                final TextView cancelBtn = dialog.findViewById(R.id.btn_no);
                final TextView okBtn = dialog.findViewById(R.id.btn_yes);
                final TextView title = dialog.findViewById(R.id.title_text);
                final TextView mainText = dialog.findViewById(R.id.mian_text);
                title.setText("Share App");
                mainText.setText("Do you want to share our app?");
                // Yes and No each get a listener holding this dialog so they can dismiss it.
                okBtn.setOnClickListener(new ShareClickListener(this, dialog));
                cancelBtn.setOnClickListener(new ShareCancelListener(this, dialog));
                break;
            }


            case R.id.more: {
                // Same dialog layout as Share; Yes goes to OpenSiteClickListener.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.custom_dialog_new);
                dialog.show();
                final TextView cancelBtn = dialog.findViewById(R.id.btn_no);
                final TextView okBtn = dialog.findViewById(R.id.btn_yes);
                final TextView title = dialog.findViewById(R.id.title_text);
                final TextView mainText = dialog.findViewById(R.id.mian_text);
                title.setText("More Apps");
                mainText.setText("Do you want to see our more apps?");
                okBtn.setOnClickListener(new OpenSiteClickListener(this, dialog));
                cancelBtn.setOnClickListener(new DismissDialogListener(this, dialog));
                break;
            }

            case R.id.policy: {
                // Same layout again; it shares OpenSiteClickListener with More but has its own
                // cancel listener.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.custom_dialog_new);
                dialog.show();
                final TextView cancelBtn = dialog.findViewById(R.id.btn_no);
                final TextView okBtn = dialog.findViewById(R.id.btn_yes);
                final TextView title = dialog.findViewById(R.id.title_text);
                final TextView mainText = dialog.findViewById(R.id.mian_text);
                title.setText("Privacy Policy");
                mainText.setText("Do you want to see our Privacy Policy?");
                okBtn.setOnClickListener(new OpenSiteClickListener(this, dialog));
                cancelBtn.setOnClickListener(new DismissOtherDialogListener(this, dialog));
                break;

            }

            default:
                return false;
        }
        return true;
    }

    /**
     * Static helpers that forward to instance methods, for code that holds only a fragment
     * reference.
     */
    public static void runShowPickImageDialog(MainFragment mainFragment) {
        mainFragment.showPickImageDialog();
    }

    public static void runHandlePendingAction(MainFragment mainFragment) {
        mainFragment.handlePendingAction();
    }

    public static void runOpenGalleryPicker(MainFragment mainFragment) {
        mainFragment.openGalleryPicker();
    }

    public void showNoImageMessage() {
        Toast.makeText(getActivity(), "Please select an image first", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the action named by pendingAction; keys without a case do nothing. The navigation cases
     * call loadInterstitialAd first, so a new ad is already loading for the next tap.
     */
    public final void handlePendingAction() {
        switch (pendingAction) {
            case "changebg": {
                loadInterstitialAd();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new BackgroundChangeFragment(), null);
                transaction.addToBackStack("");
                // commitAllowingStateLoss commits even after the activity has saved its state
                // instead of throwing; the back-stack entry lets Back return to this screen.
                transaction.commitAllowingStateLoss();
                break;
            }

            case "saveimage": {
                // Saving with no image loaded silently does nothing.
                if (!SharedImageState.hasImage) {

                    return;
                } else {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.custom_dialog_new);
                    dialog.show();
                    final TextView cancelBtn = dialog.findViewById(R.id.btn_no);
                    final TextView okBtn = dialog.findViewById(R.id.btn_yes);
                    final TextView title = dialog.findViewById(R.id.title_text);
                    final TextView mainText = dialog.findViewById(R.id.mian_text);
                    title.setText("Save Image");
                    mainText.setText("Do you want to save this image?");
                    // Yes goes to SaveImageListener; No only dismisses the dialog.
                    okBtn.setOnClickListener(new SaveImageListener(this, dialog));
                    cancelBtn.setOnClickListener(new SaveCancelListener(this, dialog));
                    break;
                }
            }
            case "cutout":
                loadInterstitialAd();
                // Opens CutOutActivity and finishes the host activity, so Back does not lead back
                // here.
                startActivity(new Intent(getActivity(), CutOutActivity.class));
                getActivity().finish();
                break;
            case "overlay": {
                loadInterstitialAd();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Same replace-and-push pattern as the background change, with OverlayFragment.
                transaction.replace(R.id.fragment_container, new OverlayFragment(), null);
                transaction.addToBackStack("");
                transaction.commitAllowingStateLoss();

                break;
            }
        }

    }

    /**
     * Creates an empty .jpg in the app's external pictures directory. The name starts with JPEG_,
     * then a second-resolution timestamp and an underscore; File.createTempFile adds characters
     * before the suffix, so two calls in the same second still get different files.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Remember the path so the captured photo can be read back
        cameraImagePath = image.getAbsolutePath();
        return image;

    }

    /**
     * Builds the thumbnail off the main thread: doInBackground compresses the shared bitmap, and
     * onPostExecute stores the result.
     */
    public class ScaleBitmapTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voids) {
            Bitmap current = SharedImageState.currentBitmap;
            // With no stored bitmap, null is returned, which clears the thumbnail.
            return current != null ? MainActivity.compressBitmap(current) : null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread once compression finishes; a bitmap replaced meanwhile still
            // gets the older thumbnail.
            SharedImageState.thumbnail = bitmap;
        }
    }
}
