/*
 * Turns seek bar moves into previews for AdjustFragment: it reads the chosen adjustment from
 * SharedImageState, filters SharedImageState.workingBitmap, stores the result in the fragment's
 * editedBitmap and shows it in the fragment's static photo view. Each move starts again from
 * workingBitmap, so the preview reflects one setting, not a sum of moves. Moves not made by the
 * user and a bar at its exact centre produce no new preview, and the last one stays on screen.
 */
package app.dialog.actions;

import android.util.Log;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import app.state.SharedImageState;
import bitmap.filters.BitmapFilters;

public class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustFragment adjustFragment;

    public AdjustSeekListener(AdjustFragment adjustFragment) {
        this.adjustFragment = adjustFragment;
    }

    // The seek bar is centred at half its max; the offset from the centre drives the adjustment.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // At exactly the centre, 1000 of 2000, nothing runs, and the preview shown before stays.
        if (AdjustFragment.seekBar.getProgress() == AdjustFragment.seekBar.getMax() / 2) {

        } else {
            // Offset from the centre: progress 1300 gives 300 and progress 400 gives -600.
            adjustFragment.adjustValue = (progress - (seekBar.getMax() / 2));

            // 65535 is the no-match value, so an empty selection, as after OK or Back, reaches
            // default and renders nothing.
            char c = 65535;
            switch (SharedImageState.selectedAdjustment) {
                case "saturation":
                    c = 1;
                    break;

                case "smoothness":
                    c = 4;
                    break;

                case "brightness":
                    c = 0;
                    break;

                case "contrast":
                    c = 2;
                    break;

                case "opacity":
                    c = 3;
                    break;

            }

            switch (c) {
                case 0:

                    if (!fromUser) {
                        return;
                    } else {
                        try {
                            // Brightness gets the offset divided by 10 and truncated: 300 gives
                            // 30, -1000 gives -100 and 5 gives 0.
                            adjustFragment.editedBitmap = BitmapFilters.brightness(SharedImageState.workingBitmap, (int) (adjustFragment.adjustValue / 10));
                            AdjustFragment.photoView.setImageBitmap(adjustFragment.editedBitmap);

                        } catch (Exception e) {
                            // On failure, the previous editedBitmap is shown again through Glide.
                            Glide.with(adjustFragment).load(adjustFragment.editedBitmap).into(AdjustFragment.photoView);
                        }
                    }


                    return;
                case 1:
                    if (!fromUser) {
                        return;
                    } else {
                        try {
                            // The offset is divided by 1000, so 500 passes 0.5 and -1000 passes -1.
                            adjustFragment.editedBitmap = BitmapFilters.saturation(SharedImageState.workingBitmap, adjustFragment.adjustValue / 1000);
                            AdjustFragment.photoView.setImageBitmap(adjustFragment.editedBitmap);


                        } catch (Exception e) {
                            Log.e("tag_saturatio", e.getMessage());
                        }
                    }


                    return;
                case 2:

                    if (fromUser) {

                        // Contrast uses the raw progress, not the offset: 1000 gives 1.0, 2000
                        // gives 2.0 and 500 gives 0.5.
                        float value1 = (float) progress / 1000;

                        // Progress 326 and above is rendered, since 326 divided by 1000 as a float
                        // lies just above 0.326; progress 325 and below leaves the last preview.
                        if (value1 > 0.326) {


                            try {

                                adjustFragment.editedBitmap = BitmapFilters.contrast(SharedImageState.workingBitmap, value1);
                                AdjustFragment.photoView.setImageBitmap(adjustFragment.editedBitmap);

                            } catch (Exception e) {
                                // On failure the previous editedBitmap is shown again.
                                AdjustFragment.photoView.setImageBitmap(adjustFragment.editedBitmap);

                            }
                        }
                    }

                    Log.e("vlaue", "contrast vlaue is " + (float) progress / 1000 + "value= " + progress);
                    return;
                case 3:

                    if (!fromUser) {
                        return;
                    } else {
                        try {


                            // Opacity also uses the raw progress: 2000 divided by 7.84 gives alpha
                            // 255 and 1000 gives 127.
                            adjustFragment.editedBitmap = adjustFragment.applyAlpha(SharedImageState.workingBitmap, (int) (progress / 7.84));
                            AdjustFragment.photoView.setImageBitmap(adjustFragment.editedBitmap);
                        } catch (Exception e) {

                            Log.e("tag", e.getMessage());
                        }
                    }

                    return;
                case 4:
                    try {
                        // Smoothness renders only for user moves with an offset strictly between
                        // -600 and 600, meaning progress 401 to 1599.
                        if (fromUser && adjustFragment.adjustValue / 10 > (-60) && adjustFragment.adjustValue / 10 < 60) {
                            Log.e("vlaue", "condition true");

                            // hue gets the offset divided by 20 as a float: 300 gives 15 and -590
                            // gives -29.5.
                            adjustFragment.editedBitmap = BitmapFilters.hue(SharedImageState.workingBitmap, (adjustFragment.adjustValue / 20));
                            AdjustFragment.photoView.setImageBitmap(adjustFragment.editedBitmap);
                        }
                        return;
                    } catch (Exception e) {
                        Glide.with(adjustFragment).load(adjustFragment.editedBitmap).into(AdjustFragment.photoView);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
