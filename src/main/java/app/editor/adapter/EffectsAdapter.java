/*
 * Lists the available effects by name with a preview image and passes taps to an EffectsFragment.
 * Each bind starts a FilterTask for the row's image view with the row position, and that task
 * fills in the preview; a tap casts listener to EffectsFragment and hands it the tapped view and
 * position.
 */
package app.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galberia.effect.photoeditor.freefilter.R;

import app.dialog.actions.EffectsFragment;
import app.cutout.view.EffectCallback;
import app.image.task.FilterTask;
import app.model.EffectItem;

import java.util.ArrayList;
import java.util.List;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {

    public List<EffectItem> items = new ArrayList<>();
    /**
     * When set, this must be an EffectsFragment, because taps cast it to that type; while it is
     * null, taps do nothing.
     */
    public EffectCallback listener;

    public EffectsAdapter(List<EffectItem> items, Context context) {
        this.items = items;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_effects_view, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).name);

        if (holder.imageView != null) {
            // A new task starts on every bind, including rebinds of a recycled holder.
            loadTask = new FilterTask(holder.imageView);
            loadTask.execute(position);
        }
    }

    /**
     * Static, so it holds only the task started by the most recent bind across all EffectsAdapter
     * instances.
     */
    public static FilterTask loadTask;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgEffectsView);
            nameView = (TextView) itemView.findViewById(R.id.txtEffectsName);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // is not bound to a position, and that value is passed on unchanged.
                        int position = getAdapterPosition();
                        ((EffectsFragment) listener).onEffectSelected(v, position);
                    }
                }
            });
        }
    }
}
