/*
 * Overlay screen: the shared image is drawn semi-transparent in a screen-sized photo view whose
 * background is an overlay drawable, so the overlay shows through the picture. Ten option tiles
 * swap that background, and a seek bar sets the image's alpha. The next button flattens the
 * enclosing layout into a new SharedImageState.currentBitmap before returning to MainFragment.
 * Reset restores the original bitmap at full opacity, and close returns without saving.
 */
package app.dialog.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.R;
import com.galberia.effect.photoeditor.freefilter.Utils.DiscreteSeekBar;
import com.github.chrisbanes.photoview.PhotoView;

public class OverlayFragment extends Fragment implements View.OnClickListener  {

    /**
     * Static, so it is shared by every instance and points at the view of the most recently
     * created one.
     */
    public static PhotoView photoView;
    public ImageView nextButton;
    public ImageView resetButton;
    public ImageView closeButton;
    /**
     * Range is 0 to 100 once onCreateView runs; its value drives the image alpha.
     */
    public DiscreteSeekBar alphaSeekBar;
    /**
     * This layout is flattened into the saved bitmap, so whatever it draws, image and overlay
     * together, ends up in currentBitmap.
     */
    public RelativeLayout frameLayout;

    public LinearLayout overlayOption1;
    public LinearLayout overlayOption2;
    public LinearLayout overlayOption3;
    public LinearLayout overlayOption4;
    public LinearLayout overlayOption5;
    public LinearLayout overlayOption6;
    public LinearLayout overlayOption7;
    public LinearLayout overlayOption8;
    public LinearLayout overlayOption9;
    public LinearLayout overlayOption10;

    public View rootView;


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();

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
    public void onClick(View view) {
        // The overlay tiles and the next, reset and close buttons all share this handler.
        switch(view.getId()){

            // Each tile sets the photo view's background, which shows through the image's alpha.
            // The drawable numbering does not follow the tile numbering, so tile 1 uses
            // new_overlay_9.
            case R.id.overlay1:
                photoView.setBackgroundResource(R.drawable.new_overlay_9);
                break;
            case R.id.overlay2:
                photoView.setBackgroundResource(R.drawable.new_overlay_10);
                break;
            case R.id.overlay3:
                photoView.setBackgroundResource(R.drawable.new_overlay_8);
                break;
            case R.id.overlay4:
                photoView.setBackgroundResource(R.drawable.new_overlay_1);
                break;
            case R.id.overlay5:
                photoView.setBackgroundResource(R.drawable.new_overlay_2);
                break;
            case R.id.overlay6:
                photoView.setBackgroundResource(R.drawable.new_overlay_3);
                break;
            case R.id.overlay7:
                photoView.setBackgroundResource(R.drawable.new_overlay_4);
                break;
            case R.id.overlay8:
                photoView.setBackgroundResource(R.drawable.new_overlay_5);
                break;
            case R.id.overlay9:
                photoView.setBackgroundResource(R.drawable.new_overlay_6);
                break;
            case R.id.overlay10:
                photoView.setBackgroundResource(R.drawable.new_overlay_7);
                break;


            case R.id.nextButton1:

                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.buildDrawingCache(true);

                // The bitmap takes the layout's current laid-out size; ARGB_8888 keeps any
                // transparency.
                Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(),frameLayout.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);

                // The layout is laid out again at its layout-params size before it is drawn onto
                // the canvas.
                frameLayout.layout(0, 0, frameLayout.getLayoutParams().width, frameLayout.getLayoutParams().height);
                frameLayout.draw(c);


                // Replaces the shared bitmap, so later readers of currentBitmap, such as the
                // effects screen, get the flattened image with its overlay.
                SharedImageState.currentBitmap = bitmap;

                FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragTransaction.replace(R.id.fragment_container,  new MainFragment(), null);
                fragTransaction.commit();

                break;

            case R.id.resetAllButton1:
                // Shows the original bitmap from shared state at full opacity; the overlay
                // background set by a tile is left as it is.
                photoView.setImageBitmap(SharedImageState.originalBitmap);
                // The seek bar returns to its midpoint, 50 of 100, while the alpha is set directly
                // to 255 on the next line.
                alphaSeekBar.setProgress((alphaSeekBar.getMax())/2);
                photoView.setImageAlpha(255);
                break;

            case R.id.closeButton1:

                // Reuses the transaction variable declared in the next-button case, assigning it
                // fresh here.
                fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();

                fragTransaction.replace(R.id.fragment_container,  new MainFragment(), null);
                fragTransaction.commit();
                // Same slide-left transition as the effects screen's back button; nothing is
                // written to shared state on this path.
                getActivity().overridePendingTransition(R.anim.animate_slide_left_enter,R.anim.animate_slide_left_exit);

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.overlay_fragment, container, false);

        photoView = (PhotoView) rootView.findViewById(R.id.frontImage);
        // The view is sized to the screen dimensions kept as static fields on MainFragment, so
        // those must hold real values by now.
        photoView.getLayoutParams().width = MainFragment.screenWidth;
        photoView.getLayoutParams().height = MainFragment.screenHeight;
        photoView.requestLayout();

        nextButton = (ImageView)rootView.findViewById(R.id.nextButton1);
        resetButton = (ImageView)rootView.findViewById(R.id.resetAllButton1);;
        closeButton = (ImageView)rootView.findViewById(R.id.closeButton1);
        alphaSeekBar = (DiscreteSeekBar)rootView.findViewById(R.id.seek_bar_overlay);
        frameLayout = (RelativeLayout)rootView.findViewById(R.id.frame_layout);

        overlayOption1 = (LinearLayout)rootView.findViewById(R.id.overlay1);
        overlayOption2 = (LinearLayout)rootView.findViewById(R.id.overlay2);
        overlayOption3 = (LinearLayout)rootView.findViewById(R.id.overlay3);
        overlayOption4 = (LinearLayout)rootView.findViewById(R.id.overlay4);
        overlayOption5 = (LinearLayout)rootView.findViewById(R.id.overlay5);
        overlayOption6 = (LinearLayout)rootView.findViewById(R.id.overlay6);
        overlayOption7 = (LinearLayout)rootView.findViewById(R.id.overlay7);
        overlayOption8 = (LinearLayout)rootView.findViewById(R.id.overlay8);
        overlayOption9 = (LinearLayout)rootView.findViewById(R.id.overlay9);
        overlayOption10 = (LinearLayout)rootView.findViewById(R.id.overlay10);

        overlayOption1.setOnClickListener(this);
        overlayOption2.setOnClickListener(this);
        overlayOption3.setOnClickListener(this);
        overlayOption4.setOnClickListener(this);
        overlayOption5.setOnClickListener(this);
        overlayOption6.setOnClickListener(this);
        overlayOption7.setOnClickListener(this);
        overlayOption8.setOnClickListener(this);
        overlayOption9.setOnClickListener(this);
        overlayOption10.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // doInBackground does nothing, so the task only defers loading the image and the default
        // overlay_2 background to onPostExecute on the main thread, after onCreateView has
        // returned.
        AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                photoView.setImageBitmap(SharedImageState.currentBitmap);
                photoView.setBackgroundResource(R.drawable.overlay_2);

            }

        };
        task.execute();

        photoView.setEnabled(false);
        alphaSeekBar.setMax(100);
        // The listener is attached only below, so this initial midpoint does not go through it;
        // the starting alpha of 180 is set directly instead.
        alphaSeekBar.setProgress((alphaSeekBar.getMax())/2);
        photoView.setImageAlpha(180);
        // -1 as an ARGB int is opaque white, which matches the track and scrubber colours.
        alphaSeekBar.setThumbColor(-1, -1);
        alphaSeekBar.setTrackColor(Color.WHITE);
        alphaSeekBar.setScrubberColor(Color.WHITE);
        alphaSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
        {
            // This is the alpha at progress 0. Each step removes 2, so 50 gives 155 and 100 gives
            // 55, always inside the 0 to 255 range that setImageAlpha takes.
            public int alpha = 255;
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser)
            {
                photoView.setImageAlpha(alpha - (value * 2));
            }
        });

        return rootView;
    }


}
