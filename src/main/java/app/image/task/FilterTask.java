/*
 * Builds one filter preview tile off the main thread. The constructor takes a 150 by 150 thumbnail
 * of the shared current bitmap. onPreExecute shows a loading animation in the target ImageView,
 * doInBackground applies the preset chosen by the first execute argument, and onPostExecute loads
 * the result into the view with Glide, or shows an error icon when the task was cancelled. The
 * view is held through a WeakReference, so a view that has since been collected is skipped.
 */
package app.image.task;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galberia.effect.photoeditor.freefilter.R;
import com.galberia.effect.photoeditor.freefilter.Utils.MyApplication;

import com.bumptech.glide.Glide;
import app.state.SharedImageState;
import bitmap.filters.BitmapFilters;

import java.lang.ref.WeakReference;

/**
 * Renders a filtered preview of a thumbnail of the current image into an ImageView.
 */
public class FilterTask extends AsyncTask {
    /**
     * Taken once at construction, so the tile reflects currentBitmap as it was when the task was
     * created.
     */
    public Bitmap thumbnail;
    public final WeakReference<ImageView> viewRef;

    // The first argument selects the preset filter applied to the thumbnail.
    @Override
    public Object doInBackground(Object[] params) {
        // params[0] must be an Integer: codes 1 to 5 shift hue, 6 raises contrast, 7 to 16 change
        // saturation, and any other code returns the thumbnail unfiltered.
        switch (((Integer) params[0]).intValue()) {
            case 1:
                return BitmapFilters.hue(this.thumbnail,13.5f);
            case 2:
                return BitmapFilters.hue(this.thumbnail,55f);
            case 3:
                return BitmapFilters.hue(this.thumbnail,-12f);
            case 4:
                return BitmapFilters.hue(this.thumbnail,-37f);
            case 5:
                return BitmapFilters.hue(this.thumbnail,-53f);
            case 6:
                return BitmapFilters.contrast(this.thumbnail,1.82f);
            case 7:
                return BitmapFilters.saturation(this.thumbnail,2.81f);
            case 8:
                return BitmapFilters.saturation(this.thumbnail,0.79f);
            case 9:
                return BitmapFilters.saturation(this.thumbnail,-2.25f);
            case 10:
                return BitmapFilters.saturation(this.thumbnail,-0.96f);
            case 11:
                return BitmapFilters.saturation(this.thumbnail,4.65f);
            case 12:
                return BitmapFilters.saturation(this.thumbnail,-6.4f);
            case 13:
                return BitmapFilters.saturation(this.thumbnail,-0.39f);
            case 14:
                return BitmapFilters.saturation(this.thumbnail,9.16f);
            case 15:
                return BitmapFilters.saturation(this.thumbnail,-3.26f);
            case 16:
                return BitmapFilters.saturation(this.thumbnail,-5.51f);
            default:
                return this.thumbnail;
        }
    }

    @Override
    public void onPostExecute(Object o) {
        Bitmap bitmap2 = (Bitmap) o;
        // A cancelled task's result is dropped, so the view gets the error icon instead.
        if (isCancelled()) {
            bitmap2 = null;
        }
        if (viewRef != null) {
            ImageView imageView = viewRef.get();
            // The ImageView has been collected, so there is nothing left to update.
            if (imageView == null)
                return;
            if (bitmap2 != null) {
                Glide.with(MyApplication.appContext).asDrawable().load(bitmap2).centerCrop().dontAnimate().placeholder(R.drawable.loading_gif).into(imageView);
            } else {
                imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.ic_error));
            }
        }
    }

    @Override
    public void onPreExecute() {
        ImageView imageView = viewRef.get();
        if (imageView != null)
            Glide.with(MyApplication.appContext).asGif().load(Integer.valueOf(R.drawable.loading_gif)).centerCrop().into(imageView);
    }

    public FilterTask(ImageView imageView) {
        this.viewRef = new WeakReference<>(imageView);
        // extractThumbnail scales and centre-crops to 150 by 150, which keeps each filter pass
        // small; currentBitmap is read here on the thread that creates the task.
        this.thumbnail = ThumbnailUtils.extractThumbnail(SharedImageState.currentBitmap, 150, 150);
    }
}
