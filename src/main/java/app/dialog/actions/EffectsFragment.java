/*
 * Effects screen: it shows the shared image in a zoomable view above a horizontal strip of 17
 * effect entries, and it applies the chosen effect off the main thread. The adapter reports a
 * choice through onEffectSelected, which starts an ImageFilterTask. That task always filters
 * SharedImageState.currentBitmap, so previews never stack, and it posts the result into the photo
 * view. The download button captures what the view shows back into currentBitmap and returns to
 * MainFragment, while the back button returns without doing so.
 */
package app.dialog.actions;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cutout.view.EffectCallback;
import app.editor.adapter.EffectsAdapter;
import app.model.EffectItem;
import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import com.bumptech.glide.Glide;
import bitmap.filters.BitmapFilters;

import java.util.ArrayList;
import java.util.List;


public class EffectsFragment extends Fragment implements View.OnClickListener,EffectCallback {
    public List<EffectItem> effectItems = new ArrayList<>();
    public EffectsAdapter effectAdapter;
    public RecyclerView recyclerView;
    public ImageView downloadButton;
    public ImageView refreshButton;
    public ImageView backButton;
    /**
     * Set from currentBitmap in onEffectSelected just before a task starts; case 0 of the task
     * returns it unchanged.
     */
    public Bitmap resizedBitmap;
    public PhotoView photoView;
    /**
     * Shown in onPreExecute and hidden in onPostExecute, so it stays up while a filter runs.
     */
    public CircularProgressView progressView;
    public View rootView;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater layInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  layInflater.inflate(R.layout.fragment_effects_fazal, container, false);
        photoView = (PhotoView)  rootView.findViewById(R.id.photo_view);
        recyclerView = (RecyclerView)  rootView.findViewById(R.id.rvEffectStyles);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // There are seventeen entries, as many as the filter cases 0 to 16 in ImageFilterTask.
        // Unless it is set from outside, resizedBitmap is still null here, because only
        // onEffectSelected assigns it.
        effectItems.add(new EffectItem("AA:11", resizedBitmap));
        effectItems.add(new EffectItem("AA:12", resizedBitmap));
        effectItems.add(new EffectItem("AA:13", resizedBitmap));
        effectItems.add(new EffectItem("AA:14", resizedBitmap));
        effectItems.add(new EffectItem("AA:15", resizedBitmap));
        effectItems.add(new EffectItem("AA:16", resizedBitmap));
        effectItems.add(new EffectItem("AA:17", resizedBitmap));
        effectItems.add(new EffectItem("AA:18", resizedBitmap));
        effectItems.add(new EffectItem("AA:19", resizedBitmap));
        effectItems.add(new EffectItem("JS:21", resizedBitmap));
        effectItems.add(new EffectItem("JS:22", resizedBitmap));
        effectItems.add(new EffectItem("JS:23", resizedBitmap));
        effectItems.add(new EffectItem("JS:24", resizedBitmap));
        effectItems.add(new EffectItem("JS:25", resizedBitmap));
        effectItems.add(new EffectItem("JS:26", resizedBitmap));
        effectItems.add(new EffectItem("JS:27", resizedBitmap));
        effectItems.add(new EffectItem("JS:28", resizedBitmap));


        effectItems = effectItems;
        effectAdapter = new EffectsAdapter(effectItems, getActivity());
        recyclerView.setAdapter(effectAdapter);
        effectAdapter.notifyDataSetChanged();
        // The adapter reports taps through this EffectCallback. It is set before the view is
        // returned, so no tap can arrive before it.
        effectAdapter.listener = this;

        GoogleProgressBar progressBar = (GoogleProgressBar) rootView.findViewById(R.id.google_progress);

        progressView = (CircularProgressView)  rootView.findViewById(R.id.progress_view);

        refreshButton = (ImageView)  rootView.findViewById(R.id.toolbar_refresh_button);
        backButton = (ImageView)  rootView.findViewById(R.id.toolbar_back_button_effects);
        // The refresh and back buttons get their own listener objects; only the download button is
        // handled by this fragment's onClick.
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        downloadButton = (ImageView)  rootView.findViewById(R.id.toolbar_download_button);
        backButton.setOnClickListener(new BackToEditorListener(this));
        downloadButton.setOnClickListener(this);

        // A bitmap in shared state wins over the URI. With neither set, the view stays empty, and
        // a later effect choice shows the error toast because the task needs a bitmap.
        if (SharedImageState.currentBitmap != null ){
            photoView.setImageBitmap(SharedImageState.currentBitmap);
        }else if(SharedImageState.imageUri != null){
            photoView.setImageURI(SharedImageState.imageUri);
        }
        SharedImageState.lastSource = "recyclerView";
        photoView.setVisibility(View.VISIBLE);
        // Inflate the layout for this fragment
        return  rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the download button is routed here, so the switch has one case.
        switch (v.getId()) {
            case R.id.toolbar_download_button:
                // Colour 0 is fully transparent, so no background colour is baked into the capture
                // below.
                photoView.setBackgroundColor(0);
                photoView.setDrawingCacheEnabled(true);
                photoView.buildDrawingCache();
                // The new current bitmap is the view as drawn, at the view's size and with its
                // current zoom, rather than the source bitmap filtered at full size; this is what
                // makes a previewed effect stick.
                SharedImageState.currentBitmap = Bitmap.createBitmap(photoView.getDrawingCache());
                FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                // A fresh MainFragment replaces this one with no custom transition, unlike the
                // back button.
                fragTransaction.replace(R.id.fragment_container, new MainFragment(), null);
                fragTransaction.commit();
                break;
        }

    }

    /**
     * Runs one filter per execute call. The Integer parameter selects the effect, and the Bitmap
     * result is null when no bitmap is available or the index is out of range.
     */
    public class ImageFilterTask extends AsyncTask<Integer, Void, Bitmap> {

        public ImageFilterTask() {
            super();
        }

        protected Bitmap doInBackground(  Integer... params) {
            int classify = params[0];
            // An image known only by its URI has no bitmap to filter: the error toast shows.
            if (SharedImageState.currentBitmap == null) {
                return null;
            }
            // Logs both sizes. When the task is started from onEffectSelected, resizedBitmap was
            // just taken from currentBitmap, so the two normally match.
            Log.e("image_size", "orignal image height = " + SharedImageState.currentBitmap.getHeight() + " width= " + SharedImageState.currentBitmap.getWidth()
                    + "\n resized image height= " + resizedBitmap.getHeight() + " width=" + resizedBitmap.getWidth() );


            // Case 0 returns the image unfiltered, 1 to 5 shift hue by positive and negative
            // amounts, 6 applies contrast, and 7 to 16 change saturation. Any other value returns
            // null, so onPostExecute shows the error toast. Every filtered case reads
            // currentBitmap, never an earlier result.
            switch (classify) {
                case 0:
                    return resizedBitmap;
                case 1:
                    return BitmapFilters.hue(SharedImageState.currentBitmap, 13.5f);
                case 2:
                    return BitmapFilters.hue(SharedImageState.currentBitmap, 55f);
                case 3:
                    return BitmapFilters.hue(SharedImageState.currentBitmap, -12f);
                case 4:
                    return BitmapFilters.hue(SharedImageState.currentBitmap, -37f);
                case 5:
                    return BitmapFilters.hue(SharedImageState.currentBitmap, -53f);
                case 6:
                    return BitmapFilters.contrast(SharedImageState.currentBitmap, 1.82f);
                case 7:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, 2.81f);
                case 8:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, 0.79f);
                case 9:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, -2.25f);
                case 10:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, -0.96f);
                case 11:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, 4.65f);
                case 12:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, -6.4f);
                case 13:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, -0.39f);
                case 14:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, 9.16f);
                case 15:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, -3.26f);
                case 16:
                    return BitmapFilters.saturation(SharedImageState.currentBitmap, -5.51f);
                default:
                    return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            progressView.setVisibility(View.GONE);
            if (bitmap != null) {
                // Glide loads the in-memory bitmap into the photo view, tied to this fragment's
                // lifecycle.
                Glide.with(EffectsFragment.this)
                        .asDrawable()
                        .load(bitmap)
                        .into(photoView);
            } else {
                Toast.makeText(getActivity(), "Something gone wrong", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            progressView.setVisibility(View.VISIBLE);


        }
    }

    @Override
    public void onEffectSelected(View view, int classify) {
        // Resets the shared source marker and makes sure the photo view is visible before each
        // filter run.
        SharedImageState.lastSource = "recyclerView";
        photoView.setVisibility(View.VISIBLE);
        resizedBitmap = SharedImageState.currentBitmap;


        // A new task starts on every selection and none is cancelled; the view shows whichever
        // result onPostExecute delivers last.
        new ImageFilterTask().execute(classify);
    }
}
