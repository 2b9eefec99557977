/*
 * Shows the background choices in a list and turns a tap into one of three background changes for
 * the fragment held in editor. Binding hides each row's label, gives the first two rows a fixed
 * 130 by 130 centred size and stretches later rows to fill the row, then loads each item's resId
 * with Glide. On a tap, row 0 opens the Matisse image picker, row 1 opens a color picker dialog,
 * and any later row loads its drawable into a BackgroundTarget built around the fragment. Taps do
 * nothing until editor is set, and it must then be a BackgroundChangeFragment.
 */
package app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.galberia.effect.photoeditor.freefilter.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import app.dialog.actions.BackgroundChangeFragment;
import app.dialog.actions.BackgroundTarget;
import app.dialog.actions.EmptyCallback;
import app.dialog.listener.BackgroundEditor;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorShape;
import app.model.BackgroundItem;
import app.model.PickerSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list object itself, so caller
     * and adapter share one list.
     */
    public List<BackgroundItem> items = new ArrayList<>();
    public Context context;
    /**
     * Left null by the constructor, so taps are ignored until it is set; once set, it must be a
     * BackgroundChangeFragment because the click handler casts it to that type.
     */
    public BackgroundEditor editor;

    public BackgroundAdapter(List<BackgroundItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_background_view, parent, false);
        return new BackgroundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {

        // Every row hides its label, so only the image is shown.
        holder.nameView.setVisibility(View.GONE);

        if (holder.imageView != null) {

            // Layout params are set on every bind, not once, because a recycled holder that last
            // showed row 0 or 1 may now show a later row and must drop the fixed size. Rows 0 and
            // 1 get 130 by 130 raw pixels, centred in the frame.
            if(position==0){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(130, 130);
                params.gravity = Gravity.CENTER;
                holder.imageView.setLayoutParams(params);
            }
            else if(position==1){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(130, 130);
                params.gravity = Gravity.CENTER;
                holder.imageView.setLayoutParams(params);
            }

            else{
                // Later rows fill the frame; for example, a holder recycled from row 1 to row 4
                // goes from 130 by 130 back to full size.
                FrameLayout.LayoutParams paramsal = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                holder.imageView.setLayoutParams(paramsal);

            }
            // resId is boxed to an Integer so Glide treats it as a drawable resource id; the
            // loading placeholder shows until the load completes.
            Glide.with(context)
                    .load(Integer.valueOf(items.get(position).resId))
                    .placeholder(R.drawable.loading_gif)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * As an inner class, the holder reads items and editor from the enclosing adapter at tap time,
     * not at bind time.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgEffectsView);
            nameView = (TextView) itemView.findViewById(R.id.txtEffectsName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editor != null) {
                        BackgroundChangeFragment fragment = (BackgroundChangeFragment) editor;
                        View view = imageView;
                        // The position is read when the tap happens, so the row's current place in
                        // the list decides which action runs.
                        int position = getAdapterPosition();
                        int resId = items.get(getAdapterPosition()).resId;

                        if(position==0){
                            // First item: pick an image with Matisse (camera capture enabled)
                            FragmentActivity host = fragment.getActivity();
                            WeakReference activityRef = new WeakReference<>(host);
                            WeakReference fragmentRef = new WeakReference<>(fragment);
                            Set<MimeType> mimeTypes = MimeType.ofImage();
                            // SelectionSpec is a shared singleton, so the settings written below
                            // stay in force until the next launch writes them again. Several
                            // fields are assigned more than once, and the last assignment is the
                            // one in force at launch; for example, maxSelectable ends at 1 and
                            // imageEngine ends as a PickerSettings.
                            SelectionSpec spec = SelectionSpec.getInstance();
                            spec.mimeTypeSet = null;
                            spec.b = true;
                            spec.c = false;
                            spec.themeId = com.zhihu.matisse.R.style.Matisse_Zhihu;
                            spec.e = 0;
                            spec.f = false;
                            spec.maxSelectable = 1;
                            spec.maxImageSelectable = 0;
                            spec.maxVideoSelectable = 0;
                            spec.j = null;
                            spec.k = false;
                            spec.captureStrategy = null;
                            spec.m = 3;
                            spec.n = 0;
                            spec.o = 0.5F;
                            spec.imageEngine = new ImageEngine();
                            spec.q = true;
                            spec.s = false;
                            spec.t = false;
                            spec.u = Integer.MAX_VALUE;
                            // Limits the picker to image MIME types.
                            spec.mimeTypeSet = mimeTypes;
                            spec.b = false;
                            spec.e = -1;
                            spec.f = true;
                            spec.k = false;
                            // Turns on camera capture in the picker, passing the authority and
                            // directory strings to CaptureStrategy.
                            spec.captureStrategy = new CaptureStrategy(true, "com.galberia.effect.photoeditor.provider", "test");
                            // The image and video maximums were set to 0 just above, so this check passes as long as
                            // nothing in between changes them.
                            if (spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0) {
                                throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
                            }
                            spec.maxSelectable = 1;
                            spec.e = 1;
                            spec.o = 0.85F;
                            spec.imageEngine = new PickerSettings();
                            spec.s = true;
                            spec.u = 10;
                            spec.t = true;
                            // Selection events go to an EmptyCallback built around the fragment.
                            spec.onSelectedListener = new EmptyCallback(fragment);
                            int requestCode = fragment.pickRequestCode;
                            // The activity and fragment are held weakly, so a host that has
                            // already gone away launches nothing. Starting from the fragment, when
                            // it is still there, delivers the result to the fragment under
                            // pickRequestCode.
                            Activity activity = (Activity) activityRef.get();
                            if (activity != null) {
                                // The intent carries no extras; the picker works from the
                                // SelectionSpec singleton configured above.
                                Intent intent = new Intent(activity, MatisseActivity.class);
                                Fragment hostFragment = (Fragment) fragmentRef.get();
                                if (hostFragment != null) {
                                    hostFragment.startActivityForResult(intent, requestCode);
                                } else {
                                    activity.startActivityForResult(intent, requestCode);
                                }
                            }
                        }else if(position==1){
                            // Second item: choose a plain color as background
                            int nextCount = (fragment.colorClickCount + 1) % 4;
                            ColorPickerDialog.Builder pickerBuilder = ColorPickerDialog.newBuilder();
                            pickerBuilder.setDialogType(ColorPickerDialog.TYPE_PRESETS);
                            pickerBuilder.setAllowPresets(false);
                            // The color picker library reports this id with the chosen color, so
                            // the receiver can tell this dialog apart from others.
                            pickerBuilder.setDialogId(1230);
                            // The dialog opens on the last chosen color, which is kept in a static
                            // field shared by every BackgroundChangeFragment.
                            pickerBuilder.setColor(BackgroundChangeFragment.selectedColor);
                            pickerBuilder.setDialogTitle(R.string.color_picker_title);
                            pickerBuilder.setColorShape(ColorShape.SQUARE);
                            pickerBuilder.setPresets(fragment.getResources().getIntArray(R.array.demo_colors));
                            pickerBuilder.setShowColorShades(true);
                            pickerBuilder.setShowAlphaSlider(true);
                            pickerBuilder.create().show(fragment.getActivity().getSupportFragmentManager(), "color-picker-dialog");
                            fragment.colorClickCount = nextCount;
                        }
                        else{
                            // Any row past the first two loads its drawable through Glide into a
                            // BackgroundTarget built around the fragment, with the loading
                            // placeholder shown while it loads.
                            Glide.with(fragment.getActivity())
                                    .load(Integer.valueOf(resId))
                                    .placeholder(R.drawable.loading_gif)
                                    .into(new BackgroundTarget(fragment));
                        }

                    }
                }
            });
        }
    }
}
