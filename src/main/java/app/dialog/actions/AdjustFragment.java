/*
 * Shows the shared current bitmap in a zoomable view and lets the user preview one of five
 * adjustments at a time, with AdjustSeekListener rendering each seek bar move into editedBitmap.
 * Picking an adjustment swaps the bottom bar for the seek bar panel and restores that adjustment's
 * saved progress. OK saves the progress into SharedImageState and makes the preview the new
 * workingBitmap, Back shows workingBitmap again, and Next publishes the preview as currentBitmap
 * before swapping in MainFragment. The views other classes need are static, so each onCreateView
 * points them at the newest layout.
 */
package app.dialog.actions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galberia.effect.photoeditor.freefilter.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.state.SharedImageState;

public class AdjustFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so that AdjustSeekListener, ResetConfirmListener and the static restoreDefaultView
     * can reach these views without a fragment reference.
     */
    public static LinearLayout bottomBarItem;
    public static LinearLayout bottomBar;
    public static SeekBar seekBar;
    public static PhotoView photoView;
    public static TextView upperText;
    public View rootView;
    public LinearLayout resetButton;
    public LinearLayout brightnessButton;
    public LinearLayout contrastButton;
    public LinearLayout saturationButton;
    public LinearLayout smoothnessButton;
    public LinearLayout opacityButton;
    public ImageView backButton;
    public ImageView okButton;
    public ImageView nextButton;
    public ImageView backButtonMain;
    /**
     * Latest preview from the seek bar listener; it starts as a copy of currentBitmap and stays
     * null when currentBitmap was null as the view was built.
     */
    public Bitmap editedBitmap;
    /**
     * Offset of the seek bar from its centre, written by AdjustSeekListener; with a max of 2000 it
     * ranges from -1000 to 1000.
     */
    public float adjustValue;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_adjsut, viewGroup, false);
        if (SharedImageState.currentBitmap != null) {
            // copy with mutable set to true gives a separate bitmap, so edits held here do not
            // write into the shared currentBitmap.
            editedBitmap = SharedImageState.currentBitmap.copy(SharedImageState.currentBitmap.getConfig(), true);


        }
        resetButton = rootView.findViewById(R.id.resetButton);
        resetButton = rootView.findViewById(R.id.resetButton);
        this.brightnessButton = rootView.findViewById(R.id.brightnessButton);
        this.contrastButton = rootView.findViewById(R.id.contrastButton);
        this.saturationButton = rootView.findViewById(R.id.saturationButton);
        this.opacityButton = rootView.findViewById(R.id.opacityButton);
        this.smoothnessButton = rootView.findViewById(R.id.smootnessButton);
        bottomBarItem = rootView.findViewById(R.id.bottomBarItem);
        bottomBar = rootView.findViewById(R.id.bottomBar);
        upperText = rootView.findViewById(R.id.upper_text);
        photoView = rootView.findViewById(R.id.photo_view);
        // The view starts on currentBitmap itself rather than on the copy held in editedBitmap.
        photoView.setImageBitmap(SharedImageState.currentBitmap);
        this.backButton = rootView.findViewById(R.id.backButton);
        this.okButton = rootView.findViewById(R.id.okButton);
        this.backButtonMain = rootView.findViewById(R.id.backButtonMain);
        this.nextButton = rootView.findViewById(R.id.nextButton);
        seekBar = rootView.findViewById(R.id.seekbar_adjust_image);
        // Range 0 to 2000 with 1000 as the centre, where an adjustment has no effect; the listener
        // takes progress minus 1000 as the offset.
        seekBar.setMax(2000);
        seekBar.setProgress(1000);
        // workingBitmap is the base every preview is computed from, so the first adjustment works
        // on the image this screen was given.
        SharedImageState.workingBitmap = SharedImageState.currentBitmap;

        this.smoothnessButton.setOnClickListener(this);
        this.opacityButton.setOnClickListener(this);
        this.saturationButton.setOnClickListener(this);
        this.contrastButton.setOnClickListener(this);
        this.brightnessButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.backButtonMain.setOnClickListener(this);

        // One listener serves all five adjustments; it reads selectedAdjustment to decide which
        // filter to run.
        seekBar.setOnSeekBarChangeListener(new AdjustSeekListener(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                // Shows workingBitmap again and hides the panel without saving the seek bar
                // progress.
                restoreDefaultView();
                // The cancelled preview is dropped, so Next passes on only confirmed edits.
                editedBitmap = SharedImageState.workingBitmap;
                return;
            case R.id.backButtonMain: {
                // Leaves for MainFragment without writing currentBitmap, so edits made on this
                // screen are not passed on through it.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new MainFragment(), null);
                transaction.commit();
                getActivity().overridePendingTransition(R.anim.animate_slide_left_enter, R.anim.animate_slide_left_exit);
                return;
            }
            case R.id.nextButton: {
                // The order matters: workingBitmap takes editedBitmap first, then sourceBitmap
                // takes workingBitmap. editedBitmap holds the latest preview not cancelled with
                // Back, whether or not OK was pressed for it.
                SharedImageState.workingBitmap = this.editedBitmap;
                // MainFragment reads the result from currentBitmap; a null editedBitmap is passed
                // on as null.
                SharedImageState.currentBitmap = SharedImageState.workingBitmap;
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new MainFragment(), null);
                transaction.commit();
                return;
            }
            case R.id.contrastButton:
                // Each adjustment button sets the filter the listener runs, shows its title,
                // restores the progress saved for it and opens the seek bar panel.
                // selectedAdjustment is set before setProgress; setProgress reaches the listener
                // with fromUser false, so restoring a value does not redraw the preview.
                SharedImageState.selectedAdjustment = "contrast";
                upperText.setText("Contrast");
                seekBar.setProgress(SharedImageState.contrastProgress);
                bottomBar.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.GONE);
                // Of the two calls on bottomBarItem, only this last one, VISIBLE, takes effect.
                bottomBarItem.setVisibility(View.VISIBLE);
                return;
            case R.id.brightnessButton:
                SharedImageState.selectedAdjustment = "brightness";
                upperText.setText("Brightness");
                seekBar.setProgress(SharedImageState.brightnessProgress);
                bottomBar.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.VISIBLE);
                return;
            case R.id.smootnessButton:
                SharedImageState.selectedAdjustment = "smoothness";
                upperText.setText("Smoothness");
                seekBar.setProgress(SharedImageState.smoothnessProgress);
                bottomBar.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.VISIBLE);
                return;
            case R.id.opacityButton:
                SharedImageState.selectedAdjustment = "opacity";
                upperText.setText("Opacity");
                seekBar.setProgress(SharedImageState.opacityProgress);
                bottomBar.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.VISIBLE);
                return;
            case R.id.saturationButton:
                SharedImageState.selectedAdjustment = "saturation";
                upperText.setText("Saturation");
                seekBar.setProgress(SharedImageState.saturationProgress);
                bottomBar.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.GONE);
                bottomBarItem.setVisibility(View.VISIBLE);
                return;
            case R.id.okButton:
                // Stores the seek bar value for the selected adjustment and marks it as applied.
                char c = 65535;
                // The name is first mapped to a local code; 65535 is the no-match value, so an
                // empty or unknown selection reaches default and saves nothing. These codes are
                // local to this method and differ from the ones AdjustSeekListener uses for the
                // same names.
                switch (SharedImageState.selectedAdjustment) {
                    case "saturation":
                        c = 2;
                        break;
                    case "smoothness":
                        c = 4;
                        break;
                    case "brightness":
                        c = 0;
                        break;
                    case "contrast":
                        c = 1;
                        break;
                    case "opacity":
                        c = 3;
                        break;
                }
                switch (c) {
                    case 0:
                        // The raw 0 to 2000 progress is saved, so a saved 1300 reopens the bar at
                        // an offset of +300.
                        SharedImageState.brightnessProgress = seekBar.getProgress();
                        SharedImageState.lastAdjustment = "brightness";
                        SharedImageState.brightnessChanged = true;
                        break;
                    case 1:
                        SharedImageState.contrastProgress = seekBar.getProgress();
                        SharedImageState.lastAdjustment = "contrast";
                        SharedImageState.contrastChanged = true;
                        break;
                    case 2:
                        SharedImageState.saturationProgress = seekBar.getProgress();
                        SharedImageState.lastAdjustment = "saturation";
                        SharedImageState.saturationChanged = true;
                        break;
                    case 3:
                        SharedImageState.opacityProgress = seekBar.getProgress();
                        SharedImageState.lastAdjustment = "opacity";
                        SharedImageState.opacityChanged = true;
                        break;
                    case 4:
                        SharedImageState.smoothnessProgress = seekBar.getProgress();
                        SharedImageState.lastAdjustment = "smoothness";
                        SharedImageState.smoothnessChanged = true;
                        break;
                    default:
                        break;
                }
                // With the selection cleared, later seek bar moves match no filter in the
                // listener, so nothing renders until another adjustment is picked.
                SharedImageState.selectedAdjustment = "";
                upperText.setText("Adjsut Image");
                // The preview becomes the base, so the next adjustment builds on this one rather
                // than on the unadjusted image.
                SharedImageState.workingBitmap = this.editedBitmap;
                photoView.setImageBitmap(SharedImageState.workingBitmap);
                bottomBar.setVisibility(View.VISIBLE);
                bottomBarItem.setVisibility(View.GONE);
                return;
            case R.id.resetButton:
                Dialog dialog = new Dialog(this.getActivity());
                dialog.requestWindowFeature(1);
                // Not cancelable, so the dialog closes only through its Yes or No buttons.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.custom_dialog_new);
                dialog.show();

                TextView no = dialog.findViewById(R.id.btn_no);
                TextView yes = dialog.findViewById(R.id.btn_yes);
                TextView title = dialog.findViewById(R.id.title_text);
                TextView text = dialog.findViewById(R.id.mian_text);

                title.setText("Reset changes");
                text.setText("Do you want to RESET the image changes?");

                // Yes resets all saved progress and the image through ResetConfirmListener, and No
                // only dismisses the dialog.
                yes.setOnClickListener(new ResetConfirmListener(this, dialog));
                no.setOnClickListener(new DialogDismissListener(this, dialog));
                return;
            default:
                return;
        }
    }

    /**
     * Returns the screen to the bottom bar showing workingBitmap; saved progress and editedBitmap
     * are left as they are.
     */
    public static void restoreDefaultView() {
        SharedImageState.selectedAdjustment = "";
        upperText.setText("Adjsut Image");
        photoView.setImageBitmap(SharedImageState.workingBitmap);
        bottomBar.setVisibility(View.VISIBLE);
        bottomBarItem.setVisibility(View.GONE);
    }

    /**
     * Draws the source onto a new transparent bitmap with the given alpha.
     *
     * @param source bitmap to draw
     * @param val    alpha, range(0-255)
     * @return the new bitmap
     */
    public Bitmap applyAlpha(Bitmap source, int val) {
        // The result is always ARGB_8888, so it keeps an alpha channel whatever the source's
        // config.
        Bitmap destination = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destination);
        // Fills with fully transparent black, so the result's pixels come only from the source
        // drawn at the paint's alpha.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        // Paint alpha scales every source pixel's alpha by val over 255; for example val 128 turns
        // an opaque pixel into one with alpha 128.
        paint.setAlpha(val);
        canvas.drawBitmap(source, 0, 0, paint);
        return destination;
    }

}
