/*
 * Builds the fixed list of editing tools and turns a tap into the matching editor action on a
 * MainFragment. The constructor fills eight ToolItem entries, binding shows each title and icon,
 * and the holder's click handler does the rest. A tap first stores the size of the image on screen
 * in MainFragment's static fields. It then switches on the tool's ToolType ordinal to rotate the
 * shared bitmap, swap in another fragment, start another activity, or set a pending action behind
 * an interstitial ad. Every case except case 0 needs SharedImageState.hasImage; without it the
 * handler shows the no-image message.
 */
package app.editor.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import com.galberia.effect.photoeditor.freefilter.ImageEditing.EditImageActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import app.dialog.actions.AdjustFragment;
import app.dialog.actions.ConfirmDiscardListener;
import app.dialog.actions.SaveThenPickListener;
import app.dialog.actions.EffectsFragment;
import app.dialog.actions.MainFragment;
import app.state.SharedImageState;
import app.model.ToolType;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {

    public List<ToolItem> tools = new ArrayList<>();
    /**
     * Typed as the empty ToolClickListener, but the click handler casts it to MainFragment, so any
     * other listener makes taps throw ClassCastException.
     */
    public ToolClickListener listener;

    public ToolsAdapter(ToolClickListener listener) {
        this.listener = listener;

        // Initialize the list of tools
        tools.add(new ToolItem("New Image", R.drawable.ic_gallery2, ToolType.NEW_IMAGE));
        tools.add(new ToolItem("Rotate", R.drawable.ic_rotate, ToolType.ROTATE));
        tools.add(new ToolItem("Cut Out", R.drawable.ic_cut_out, ToolType.CUTOUT));
        tools.add(new ToolItem("Background", R.drawable.ic_background, ToolType.BACKGROUND_CHANGE));
        tools.add(new ToolItem("Overlay", R.drawable.overlay_image_icon, ToolType.STICKER_EMOJI));
        tools.add(new ToolItem("Effects", R.drawable.ic_effect, ToolType.EFFECTS));
        tools.add(new ToolItem("Adjust", R.drawable.ic_filter, ToolType.FILTERS));

        tools.add(new ToolItem("Brush", R.drawable.ic_brush_new, ToolType.IMAGE_EDITING));

    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        ToolItem tool = tools.get(position);

        holder.titleView.setText(tool.title);
        holder.iconView.setImageResource(tool.iconRes);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public ToolViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imgToolIcon);
            titleView = view.findViewById(R.id.txtTool);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    ToolClickListener clickListener = getAdapter().listener;
                    ToolType toolType = getAdapter().tools.get(position).type;

                    MainFragment fragment = (MainFragment) clickListener;
                    // Remember the size of the image currently shown
                    ImageView shownImage;
                    // The size is read from whichever of the two image views is visible. That view
                    // must have a drawable, since its intrinsic size is read directly.
                    if (fragment.mainPhotoView.getVisibility() == View.VISIBLE) {
                        MainFragment.imageWidth = fragment.mainPhotoView.getDrawable().getIntrinsicWidth();
                        shownImage = fragment.mainPhotoView;
                    } else {
                        MainFragment.imageWidth = fragment.onlyShowImageView.getDrawable().getIntrinsicWidth();
                        shownImage = fragment.onlyShowImageView;
                    }
                    // Height is read through shownImage, the same view that gave the width, so the
                    // pair describes one image.
                    MainFragment.imageHeight = shownImage.getDrawable().getIntrinsicHeight();
                    FragmentTransaction transaction;
                    Fragment next;
                    String message;
                    // Each case returns after it acts; a case breaks out of the switch only when
                    // no image is loaded.
                    switch (toolType.ordinal()) {
                        case 0:
                            // With an image already loaded, the user is first asked about saving
                            // in a dialog that back presses and outside taps cannot dismiss. Both
                            // button listeners receive the fragment and the dialog. Without an
                            // image, the pick dialog opens directly.
                            if (SharedImageState.hasImage) {
                                Dialog dialog = new Dialog(fragment.getActivity());
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog.setContentView(R.layout.custom_dialog_new);
                                dialog.show();
                                TextView noButton = (TextView) dialog.findViewById(R.id.btn_no);
                                TextView yesButton = (TextView) dialog.findViewById(R.id.btn_yes);
                                TextView titleText = (TextView) dialog.findViewById(R.id.title_text);
                                TextView mainText = (TextView) dialog.findViewById(R.id.mian_text);
                                titleText.setText("Save Image Alert!");
                                mainText.setText("Do you want to save image before opening new one?");
                                yesButton.setOnClickListener(new SaveThenPickListener(fragment, dialog));
                                noButton.setOnClickListener(new ConfirmDiscardListener(fragment, dialog));
                                return;
                            }
                            MainFragment.runShowPickImageDialog(fragment);
                            return;
                        case 1:
                            if (SharedImageState.hasImage) {
                                // The matrix is stored on the fragment and rotates by 90 degrees.
                                // The scaled copy keeps the original size, and the rotation swaps
                                // width and height, so an 800 by 600 bitmap becomes 600 by 800.
                                // All arguments are evaluated before the assignment, so every
                                // currentBitmap read inside them still refers to source.
                                fragment.imageMatrix = new Matrix();
                                fragment.imageMatrix.postRotate(90.0F);
                                Bitmap source = SharedImageState.currentBitmap;
                                SharedImageState.currentBitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(source, source.getWidth(),
                                        SharedImageState.currentBitmap.getHeight(), true), 0, 0, SharedImageState.currentBitmap.getWidth(),
                                        SharedImageState.currentBitmap.getHeight(), fragment.imageMatrix, true);
                                // A fresh MainFragment replaces the current one so the screen is
                                // rebuilt after the rotation; the replaced fragment stays on the
                                // back stack under an empty name.
                                transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                                next = new MainFragment();
                                transaction.replace(R.id.fragment_container, next, null);
                                transaction.addToBackStack("");
                                transaction.commit();
                                return;
                            }
                            break;
                        case 2:
                            if (SharedImageState.hasImage) {
                                Log.e("bitmap_value", "bitmap value is = " + SharedImageState.currentBitmap);
                                // Uses the same replace-and-back-stack steps as the rotation case,
                                // here to open EffectsFragment.
                                transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                                next = new EffectsFragment();
                                transaction.replace(R.id.fragment_container, next, null);
                                transaction.addToBackStack("");
                                transaction.commit();
                                return;
                            }
                            break;
                        case 3:
                            if (SharedImageState.hasImage) {
                                Log.e("imageview_size",
                                        "Height: " + MainFragment.imageHeight + " Width: " + MainFragment.imageWidth);
                                // pendingAction is set before the ad is shown so the chosen tool can
                                // still be opened once the ad is dealt with. If no ad is loaded,
                                // handlePendingAction runs right away. The strings "cutout",
                                // "changebg" and "overlay" select what handlePendingAction opens.
                                fragment.pendingAction = "cutout";
                                if (fragment.interstitialAd.isLoaded()) {
                                    fragment.interstitialAd.show();
                                    message = "Ad Loaded if function";
                                    Log.e("TAG", message);
                                    return;
                                }
                                MainFragment.runHandlePendingAction(fragment);
                                message = "The interstitial wasn't loaded yet.";
                                Log.e("TAG", message);
                                return;
                            }
                            break;
                        case 4:
                            if (SharedImageState.hasImage) {
                                // Follows the same ad-gated flow as case 3, with changebg as the
                                // pending action.
                                fragment.pendingAction = "changebg";
                                if (fragment.interstitialAd.isLoaded()) {
                                    fragment.interstitialAd.show();
                                    message = "Ad Loaded if function";
                                    Log.e("TAG", message);
                                    return;
                                }
                                MainFragment.runHandlePendingAction(fragment);
                                message = "The interstitial wasn't loaded yet.";
                                Log.e("TAG", message);
                                return;
                            }
                            break;
                        case 5:
                            if (SharedImageState.hasImage) {
                                transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                                next = new AdjustFragment();
                                // Opens AdjustFragment with the same replace-and-back-stack steps.
                                transaction.replace(R.id.fragment_container, next, null);
                                transaction.addToBackStack("");
                                transaction.commit();
                                return;
                            }
                            break;
                        case 6:
                            if (SharedImageState.hasImage) {
                                // Finishing the host activity after starting EditImageActivity
                                // means pressing back there does not return to this screen.
                                fragment.startActivity(new Intent(fragment.getActivity(), EditImageActivity.class));
                                fragment.getActivity().finish();
                                return;
                            }
                            break;
                        case 7:
                            if (SharedImageState.hasImage) {
                                // Follows the same ad-gated flow as case 3, with overlay as the
                                // pending action.
                                fragment.pendingAction = "overlay";
                                if (fragment.interstitialAd.isLoaded()) {
                                    fragment.interstitialAd.show();
                                    message = "Ad Loaded if function";
                                    Log.e("TAG", message);
                                    return;
                                }
                                MainFragment.runHandlePendingAction(fragment);
                                message = "The interstitial wasn't loaded yet.";
                                Log.e("TAG", message);
                                return;
                            }
                            break;
                        default:
                            // Any other ordinal does nothing and skips the no-image message.
                            return;
                    }
                    // Reached only when no image has been loaded yet
                    fragment.showNoImageMessage();

                }
            });
        }
        /**
         * Gives the anonymous click listener a plain way to reach the outer adapter's listener and
         * tools fields.
         */
        private ToolsAdapter getAdapter() {
            return ToolsAdapter.this;
        }

    }

    /**
     * Value holder for one tool row: the title text, the icon's drawable resource id, and the
     * ToolType whose ordinal picks the click action.
     */
    public static class ToolItem {
        public String title;
        public int iconRes;
        public ToolType type;

        public ToolItem(String title, int iconRes, ToolType type) {
            this.title = title;
            this.iconRes = iconRes;
            this.type = type;
        }
    }

    /**
     * Declares no methods and serves only as the listener's declared type.
     */
    public interface ToolClickListener {
    }
}
