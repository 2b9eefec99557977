/*
 * Lets the user build a picture on a StickerView: drawable and text stickers go over a photo, and
 * the backdrop comes from category lists, a color picker or gallery picks. onCreateView wires the
 * views, the three sticker handle icons and the listeners, then loads the working image from
 * SharedImageState. It prefers currentBitmap and falls back to imageUri. Category clicks in
 * onClick refill backgroundItems and notify backgroundAdapter, whose editor points back here
 * through BackgroundEditor. Picker results come back through onActivityResult and are loaded with
 * Glide. The download button snapshots stickerBackgroundLayout into SharedImageState.currentBitmap
 * before swapping in MainFragment.
 */
package app.dialog.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.BackgroundAdapter;
import app.dialog.listener.BackgroundEditor;
import app.model.BackgroundItem;
import app.state.SharedImageState;
import app.dialog.sticker.StickerDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galberia.effect.photoeditor.freefilter.R;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.shashi.mysticker.BitmapStickerIcon;
import com.shashi.mysticker.DeleteIconEvent;
import com.shashi.mysticker.FlipHorizontallyEvent;
import com.shashi.mysticker.StickerView;
import com.shashi.mysticker.ZoomIconEvent;

import sticker.core.model.DrawableSticker;
import sticker.core.model.TextSticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackgroundChangeFragment extends Fragment implements View.OnClickListener, BackgroundEditor, StickerDialog.TextStickerListener, ColorPickerDialogListener {


  /**
   * These statics belong to the class, not the instance, so they outlive a fragment that gets
   * replaced. mainImageView is this fragment's own, set by onCreateView.
   */
  public static int selectedColor = Color.BLACK;
  public ImageView mainImageView;
  public static Drawable backgroundDrawable;
  public List<Uri> selectedUris;
  public Image pickedImage;
  /**
   * Request code matched in onActivityResult. A result carrying it sets the first selected Uri as
   * mainImageView's background.
   */
  public int pickRequestCode = 1111;
  public int colorClickCount = 0;
  public View rootView;
  public StickerView stickerView;
  public BackgroundAdapter backgroundAdapter;
  public RecyclerView effectStylesRecycler;
  public FrameLayout stickerBackgroundLayout;
  public ImageView stickerButton, pickImageGalleryButton, galleryButton, downloadButton, resetButton, backButton;
  public StickerDialog stickerManager;
  /**
   * Handed to BackgroundAdapter in onCreateView. Category clicks clear and refill this list in
   * place, then call notifyDataSetChanged so the adapter redraws it.
   */
  public List<BackgroundItem> backgroundItems = new ArrayList<>();
  public String tag = BackgroundChangeFragment.class.getSimpleName();
  /**
   * Five category labels. Only popular, natural and historic change the list; resetCategoryColors
   * clears all five highlights.
   */
  public TextView popularCategoryText, historicCategoryText, beautyCategoryText, artificialCategoryText, naturalCategoryText;
  public FrameLayout bgColorLayout;

  /**
   * Reads param1 and param2 from the arguments into locals only; nothing else in the class uses
   * them.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      String mParam1 = getArguments().getString("param1");
      String mParam2 = getArguments().getString("param2");
    }
  }

  /**
   * Image-picker results are handled first and return early. Any other result is forwarded to the
   * fragment in fragment_container when that is not this one. The request-code checks below then
   * still run for it.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Log.e("request_code", "request code is " + requestCode);


    // Looked up before any branching so a result this fragment does not claim can be passed on to
    // whatever fragment now fills the container.
    Fragment currentFragment = getFragmentManager().findFragmentById(R.id.fragment_container);

    // shouldHandle matches results started by ImagePicker.create(this) in onClick.
    // getFirstImageOrNull yields null when nothing was chosen, which leads to the toast.
    if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
      pickedImage = ImagePicker.getFirstImageOrNull(intent);
      if (pickedImage != null) {
        File file = new File(pickedImage.getPath());
        try {
          // The picked path is wrapped in a file Uri for the content resolver. An IOException from
          // opening, decoding or closing is caught and only printed, so no sticker is added.
          InputStream stream = getActivity().getContentResolver().openInputStream(Uri.fromFile(file));
          Bitmap bitmap = BitmapFactory.decodeStream(stream);
          stream.close();
          CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
              Drawable drawableSticker = resource;
              stickerView.addSticker(new DrawableSticker(drawableSticker), 2);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
          };

          // Glide converts the decoded Bitmap to a Drawable asynchronously. The sticker is added
          // only when onResourceReady fires, not on this line.
          Glide.with(getActivity()).load(bitmap).into(customTarget);

          Log.e("image_path_camera:", "saved uri from camera is; " + SharedImageState.imageUri + "/n saved path from camera is "
              + SharedImageState.imagePath + "/n saved bitmap from camera is " + SharedImageState.currentBitmap + "/n saved orignal bitmap from camera is " + SharedImageState.originalBitmap);

        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
      }
      return;
    } else if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
      pickedImage = ImagePicker.getFirstImageOrNull(intent);
      if (pickedImage != null) {
        File file = new File(pickedImage.getPath());
        try {
          Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(Uri.fromFile(file)));
          CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
              Drawable drawableSticker = resource;
              stickerView.setBackgroundDrawable(drawableSticker);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
          };

          Glide.with(getActivity())
              .load(bitmap)
              .apply(new RequestOptions().override(400, 400))
              .into(customTarget);

          Log.e("image_path_camera:", "saved uri from camera is; " + SharedImageState.imageUri + "/n saved path from camera is "
              + SharedImageState.imagePath + "/n saved bitmap from camera is " + SharedImageState.currentBitmap + "/n saved orignal bitmap from camera is " + SharedImageState.originalBitmap);

        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      } else {
        Toast.makeText(getActivity(), "No Image Selected", Toast.LENGTH_SHORT).show();
      }
      return;
    } else if (currentFragment != null && currentFragment != this) {
      currentFragment.onActivityResult(requestCode, resultCode, intent);
    }


    // Expects a non-null intent whose "extra_result_selection" extra is a list of Uris. Only
    // element 0 is used, so an empty list fails on get(0). The image is scaled to 400x400 and
    // becomes mainImageView's background.
    if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {

      selectedUris = intent.getParcelableArrayListExtra("extra_result_selection");
      Log.e("value", String.valueOf(selectedUris.get(0)) + "");
      // SET THE IMAGE TO YOUR IMAGE-VIEW OR TARGET VIEW IS ONLY SINGLE IMAGE SELECTED
      CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
          Drawable dr = resource;
          mainImageView.setBackground(dr);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
      };

      Glide.with(getActivity())
          .load(selectedUris.get(0))
          .apply(new RequestOptions().override(400, 400))
          .into(customTarget);
    } else if (requestCode == 23 && resultCode == Activity.RESULT_OK) {

      selectedUris = intent.getParcelableArrayListExtra("extra_result_selection");
      Log.e("value", String.valueOf(selectedUris.get(0)) + "");
      // SET THE IMAGE TO YOUR IMAGE-VIEW OR TARGET VIEW IS ONLY SINGLE IMAGE SELECTED
      CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
          Drawable drawableSticker = resource;
          stickerView.addSticker(new DrawableSticker(drawableSticker), 2);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
      };
      Glide.with(getActivity())
          .load(selectedUris.get(0))
          .apply(new RequestOptions().override(300, 300))
          .into(customTarget);
    }


  }


  /**
   * Dispatches on the clicked view's id. Ids not listed here, including pickImageGalleryButton's,
   * fall through the switch without doing anything.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {


      // Opens a single-image picker. Its result returns through the shouldHandle branch of
      // onActivityResult.
      case R.id.cb_btn_gallery:
        ImagePicker.create(this)
            .single()
            .returnMode(ReturnMode.ALL)
            .theme(R.style.ImagePickerTheme)
            .start();
        break;

      case R.id.cb_toolbar_download_button:
        // Locks the sticker view before capture; onCreateView unlocked it. The drawing cache of
        // the whole background layout then holds the photo, backdrop and stickers as one bitmap.
        stickerView.setLocked(true);
        stickerBackgroundLayout.setDrawingCacheEnabled(true);
        stickerBackgroundLayout.buildDrawingCache();
        // Stored in shared static state rather than a field, because this fragment is replaced on
        // the next lines and the bitmap must outlive it.
        SharedImageState.currentBitmap = Bitmap.createBitmap(stickerBackgroundLayout.getDrawingCache());
        FragmentTransaction transactionMain = getActivity().getSupportFragmentManager().beginTransaction();
        transactionMain.replace(R.id.fragment_container, new MainFragment());
        transactionMain.commit();
        break;

      case R.id.cb_btn_sticker:
        stickerManager.show(getActivity().getSupportFragmentManager(), stickerManager.getTag());
        break;
      // loadBackgrounds appends to the list it is given and returns that same list. Clearing first
      // therefore leaves exactly the 16 default entries, not duplicates.
      case R.id.background_category_popular:
        resetCategoryColors();
        popularCategoryText.setBackgroundResource(R.drawable.button_border);
        SharedImageState.category = "popular";
        backgroundItems.clear();
        backgroundItems = loadBackgrounds();
        backgroundAdapter.notifyDataSetChanged();
        break;
      // Same pattern as the other categories: the gallery and color tiles come first, then 25
      // backgrounds for 27 entries in total. SharedImageState.category records the choice.
      case R.id.background_category_natural:
        resetCategoryColors();
        naturalCategoryText.setBackgroundResource(R.drawable.button_border);
        SharedImageState.category = "natural";
        backgroundItems.clear();
        backgroundItems.add(new BackgroundItem(R.drawable.ic_gallery2));
        backgroundItems.add(new BackgroundItem(R.drawable.ic_bg_color));
        backgroundItems.add(new BackgroundItem(R.drawable.background_5));
        backgroundItems.add(new BackgroundItem(R.drawable.background_9));
        backgroundItems.add(new BackgroundItem(R.drawable.background_10));
        backgroundItems.add(new BackgroundItem(R.drawable.background_12));
        backgroundItems.add(new BackgroundItem(R.drawable.background_17));
        backgroundItems.add(new BackgroundItem(R.drawable.background_18));
        backgroundItems.add(new BackgroundItem(R.drawable.background_19));
        backgroundItems.add(new BackgroundItem(R.drawable.background_20));
        backgroundItems.add(new BackgroundItem(R.drawable.background_21));
        backgroundItems.add(new BackgroundItem(R.drawable.background_26));
        backgroundItems.add(new BackgroundItem(R.drawable.background_27));
        backgroundItems.add(new BackgroundItem(R.drawable.background_2));
        backgroundItems.add(new BackgroundItem(R.drawable.background_29));
        backgroundItems.add(new BackgroundItem(R.drawable.background_30));
        backgroundItems.add(new BackgroundItem(R.drawable.background_31));
        backgroundItems.add(new BackgroundItem(R.drawable.background_32));
        backgroundItems.add(new BackgroundItem(R.drawable.background_36));
        backgroundItems.add(new BackgroundItem(R.drawable.background_37));
        backgroundItems.add(new BackgroundItem(R.drawable.background_38));
        backgroundItems.add(new BackgroundItem(R.drawable.background_41));
        backgroundItems.add(new BackgroundItem(R.drawable.background_42));
        backgroundItems.add(new BackgroundItem(R.drawable.background_45));
        backgroundItems.add(new BackgroundItem(R.drawable.background_52));
        backgroundItems.add(new BackgroundItem(R.drawable.background_53));
        backgroundItems.add(new BackgroundItem(R.drawable.background_56));
        backgroundAdapter.notifyDataSetChanged();
        break;
      // Gallery and color tiles plus 17 backgrounds, 19 entries in all, built in place on the
      // cleared list.
      case R.id.background_category_historic:
        resetCategoryColors();
        historicCategoryText.setBackgroundResource(R.drawable.button_border);
        SharedImageState.category = "historic";
        backgroundItems.clear();
        backgroundItems.add(new BackgroundItem(R.drawable.ic_gallery2));
        backgroundItems.add(new BackgroundItem(R.drawable.ic_bg_color));
        backgroundItems.add(new BackgroundItem(R.drawable.background_1));
        backgroundItems.add(new BackgroundItem(R.drawable.background_2));
        backgroundItems.add(new BackgroundItem(R.drawable.background_4));
        backgroundItems.add(new BackgroundItem(R.drawable.background_10));
        backgroundItems.add(new BackgroundItem(R.drawable.background_12));
        backgroundItems.add(new BackgroundItem(R.drawable.background_7));
        backgroundItems.add(new BackgroundItem(R.drawable.background_11));
        backgroundItems.add(new BackgroundItem(R.drawable.background_45));
        backgroundItems.add(new BackgroundItem(R.drawable.background_8));
        backgroundItems.add(new BackgroundItem(R.drawable.background_13));
        backgroundItems.add(new BackgroundItem(R.drawable.background_52));
        backgroundItems.add(new BackgroundItem(R.drawable.background_16));
        backgroundItems.add(new BackgroundItem(R.drawable.background_23));
        backgroundItems.add(new BackgroundItem(R.drawable.background_24));
        backgroundItems.add(new BackgroundItem(R.drawable.background_28));
        backgroundItems.add(new BackgroundItem(R.drawable.background_34));
        backgroundItems.add(new BackgroundItem(R.drawable.background_46));
        backgroundAdapter.notifyDataSetChanged();
        break;
      // These two labels get a click listener in onCreateView, but clicking them changes neither
      // the highlight nor the list.
      case R.id.background_category_artificial:
        break;
      case R.id.background_category_beauty:
        break;


      // A new instance reruns onCreateView and reloads the image from SharedImageState. Stickers
      // and backgrounds added since the last download are therefore dropped.
      case R.id.cb_toolbar_reset_button:


        FragmentTransaction transactionReset = getActivity().getSupportFragmentManager().beginTransaction();
        transactionReset.replace(R.id.fragment_container, new BackgroundChangeFragment());
        transactionReset.commit();
        getActivity().overridePendingTransition(R.anim.animate_slide_left_enter,
            R.anim.animate_slide_left_exit);

        break;

      // Leaves without capturing, so SharedImageState.currentBitmap keeps whatever it held before
      // this screen.
      case R.id.cb_toolbar_back_button:
        FragmentTransaction transactionBack = getActivity().getSupportFragmentManager().beginTransaction();
        transactionBack.replace(R.id.fragment_container, new MainFragment());
        transactionBack.commit();

        getActivity().overridePendingTransition(R.anim.animate_slide_left_enter,
            R.anim.animate_slide_left_exit);

        break;

    }
  }

  /**
   * Called with the text the sticker dialog returns. Builds a blue, centered TextSticker starting
   * at 28sp, fits it to textRect, then adds it to the view. If the text is empty or textRect has
   * no area, the fitting block is skipped and the sticker keeps the 28sp size.
   */
  @Override
  public void drawTextSticker(String stickerText) {
    // Text sticker
    final TextSticker textSticker = new TextSticker(getActivity());
    textSticker.alignment = Layout.Alignment.ALIGN_CENTER; // Set the alignment to be center horizontally
    textSticker.text = stickerText + " ";
    textSticker.textPaint.setTextSize(textSticker.convertSpToPx(28f)); // Set the maximum text size
    // The starting size becomes the ceiling for the shrink loop below. Shrinking never goes above
    // 28sp converted to pixels.
    textSticker.maxTextSizePixels = textSticker.textPaint.getTextSize();
    Log.e("string_unicode", stickerText);

    textSticker.textPaint.setColor(Color.BLUE);
    // The fitting box. Its height and width are the limits every measured layout is compared
    // against.
    int height = textSticker.textRect.height();
    int width = textSticker.textRect.width();
    CharSequence charSequence = textSticker.text;

    // Shrink the text until it fits the sticker bounds, ellipsizing it when it cannot shrink further
    if (charSequence != null && charSequence.length() > 0 && height > 0
        && width > 0 && !(textSticker.maxTextSizePixels <= 0)) {
      float targetTextSize = textSticker.maxTextSizePixels;
      int textHeight = textSticker.getTextHeightPixels(charSequence,
          width, targetTextSize);
      // The size drops 2 at a time, clamped so it never falls below textSticker.minTextSizePixels. For example,
      // from 40 with a floor of 9, it tries 38, 36, ... 10, then 9, and stops early once the
      // measured height fits.
      while (textHeight > height && targetTextSize > textSticker.minTextSizePixels) {
        targetTextSize = Math.max(targetTextSize - 2, textSticker.minTextSizePixels);
        textHeight = textSticker.getTextHeightPixels(charSequence, width, targetTextSize);
      }
      // Reached only when the size has hit the minimum and the text is still too tall. The text is
      // then cut after the last line that fits and an ellipsis is added.
      if (targetTextSize == textSticker.minTextSizePixels
          && textHeight > height) {
        TextPaint textPaint = new TextPaint(textSticker.textPaint);
        textPaint.setTextSize(targetTextSize);
        StaticLayout staticLayout = new StaticLayout(charSequence, textPaint, width,
            Layout.Alignment.ALIGN_NORMAL, textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, false);
        if (staticLayout.getLineCount() > 0) {
          int lastLine = staticLayout.getLineForVertical(height) - 1;
          if (lastLine >= 0) {
            int start = staticLayout.getLineStart(lastLine);
            int end = staticLayout.getLineEnd(lastLine);
            float lineWidth = staticLayout.getLineWidth(lastLine);
            float ellipseWidth = textPaint.measureText("\u2026");
            // Each pass decrements end and remeasures the line from start up to one character past
            // the new end. This repeats until that width plus the ellipsis fits the box width. The
            // text is then cut at end and "…" is appended.
            while (width < lineWidth + ellipseWidth) {
              lineWidth = textPaint.measureText(charSequence.subSequence(start, --end + 1).toString());
            }
            textSticker.text = charSequence.subSequence(0, end) + "\u2026";
          }
        }
      }
      // The final fitted size goes into the sticker's own paint. Its StaticLayout is rebuilt so
      // the drawn text uses that size, the possibly ellipsized text and the centered alignment.
      textSticker.textPaint.setTextSize(targetTextSize);
      textSticker.staticLayout = new StaticLayout(textSticker.text, textSticker.textPaint,
          textSticker.textRect.width(), textSticker.alignment,
          textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, true);
    }
    // Redraw the view and add the text sticker to it.
    stickerView.invalidate();
    stickerView.addSticker(textSticker);
    Log.e("size", "Width " + textSticker.getWidth() + " height" + textSticker.getHeight());

  }

  /**
   * Order matters: views are found before listeners are attached, the adapter gets its list before
   * being set, and editor is assigned so adapter taps reach this fragment. The image load starts
   * last and finishes asynchronously.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    Log.e("tag", "on Create");

    rootView = inflater.inflate(R.layout.new_background_change, container, false);
    stickerView = (StickerView) rootView.findViewById(R.id.cb_sticker_view);
    effectStylesRecycler = rootView.findViewById(R.id.rvEffectStyles);
    LinearLayoutManager horizontalLayoutManagaer
        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    effectStylesRecycler.setLayoutManager(horizontalLayoutManagaer);
    // backgroundItems starts empty on a new instance, so this call yields just the 16 defaults
    // that match the popular highlight set at the end.
    backgroundItems = loadBackgrounds();
    backgroundAdapter = new BackgroundAdapter(backgroundItems, getActivity());
    effectStylesRecycler.setAdapter(backgroundAdapter);
    backgroundAdapter.notifyDataSetChanged();
    // Gives the adapter a back-reference to this fragment as its BackgroundEditor.
    backgroundAdapter.editor = this;
    popularCategoryText = rootView.findViewById(R.id.background_category_popular);
    naturalCategoryText = rootView.findViewById(R.id.background_category_natural);
    historicCategoryText = rootView.findViewById(R.id.background_category_historic);
    beautyCategoryText = rootView.findViewById(R.id.background_category_beauty);
    artificialCategoryText = rootView.findViewById(R.id.background_category_artificial);
    pickImageGalleryButton = rootView.findViewById(R.id.background_pick_image_gallery);
    CircularProgressView progressView = rootView.findViewById(R.id.progress_view);

    mainImageView = rootView.findViewById(R.id.cb_image_view);
    bgColorLayout = rootView.findViewById(R.id.bg_color_change_bg);
    bgColorLayout.setOnClickListener(new NoOpClickListener(this));
    downloadButton = rootView.findViewById(R.id.cb_toolbar_download_button);

    galleryButton = rootView.findViewById(R.id.cb_btn_gallery);
    stickerBackgroundLayout = rootView.findViewById(R.id.sticker_view_background);
    stickerButton = rootView.findViewById(R.id.cb_btn_sticker);

    resetButton = rootView.findViewById(R.id.cb_toolbar_reset_button);
    backButton = rootView.findViewById(R.id.cb_toolbar_back_button);

    // A new dialog per view creation. Its listener is this fragment, which implements
    // TextStickerListener through drawTextSticker.
    stickerManager = new StickerDialog();
    stickerManager.listener = this;

    downloadButton.setOnClickListener(this);
    galleryButton.setOnClickListener(this);
    stickerButton.setOnClickListener(this);
    pickImageGalleryButton.setOnClickListener(this);
    popularCategoryText.setOnClickListener(this);
    naturalCategoryText.setOnClickListener(this);
    historicCategoryText.setOnClickListener(this);
    beautyCategoryText.setOnClickListener(this);
    artificialCategoryText.setOnClickListener(this);
    resetButton.setOnClickListener(this);
    backButton.setOnClickListener(this);


    // Three handle icons for the sticker view: close, scale and flip drawables. Each has an event
    // object assigned, delete, zoom or horizontal flip. The integer second arguments are passed to
    // BitmapStickerIcon as given.
    Drawable drawableBitmap = ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_new);
    BitmapStickerIcon deleteIcon = new BitmapStickerIcon(drawableBitmap, 0);
    deleteIcon.iconEvent = new DeleteIconEvent();

    Drawable t = ContextCompat.getDrawable(getActivity(), R.drawable.ic_scale);
    BitmapStickerIcon editIcon = new BitmapStickerIcon(t, 3);
    editIcon.iconEvent = new ZoomIconEvent();

    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_flip);
    BitmapStickerIcon flipIcon = new BitmapStickerIcon(drawable, 1);
    flipIcon.iconEvent = new FlipHorizontallyEvent();

    stickerView.setIcons(Arrays.asList(deleteIcon, editIcon, flipIcon));
    // Left unlocked so stickers can be edited. The download button locks it again just before
    // capture.
    stickerView.setLocked(false);
    stickerView.setStickerListener(new StickerCallback(this));

    mainImageView.setOnClickListener(new InvalidateClickListener(this));
    // Load the image
    if (SharedImageState.currentBitmap != null) {
      Glide.with(getActivity())
          .load(SharedImageState.currentBitmap)
          .listener(new ViewBackgroundListener(this))
          .submit();
    } else {
      Glide.with(getActivity())
          .load(SharedImageState.imageUri)
          .apply(new RequestOptions()
              .override(450, 600)
          )
          .listener(new ForegroundLoadListener(this))
          .submit();
    }
    // Clears all five labels, then marks popular, matching the default list loaded above.
    resetCategoryColors();
    popularCategoryText.setBackgroundResource(R.drawable.button_border);
    return rootView;
  }


  /**
   * Appends 16 entries, the gallery tile, the color tile and 14 backgrounds, to backgroundItems
   * and returns that same list. It never clears first, so callers must clear the list or use it
   * when it is still empty.
   */
  public final List<BackgroundItem> loadBackgrounds() {
    backgroundItems.add(new BackgroundItem(R.drawable.ic_gallery2));
    backgroundItems.add(new BackgroundItem(R.drawable.ic_bg_color));
    backgroundItems.add(new BackgroundItem(R.drawable.background_2));
    backgroundItems.add(new BackgroundItem(R.drawable.background_3));
    backgroundItems.add(new BackgroundItem(R.drawable.background_4));
    backgroundItems.add(new BackgroundItem(R.drawable.background_8));
    backgroundItems.add(new BackgroundItem(R.drawable.background_13));
    backgroundItems.add(new BackgroundItem(R.drawable.background_14));
    backgroundItems.add(new BackgroundItem(R.drawable.background_22));
    backgroundItems.add(new BackgroundItem(R.drawable.background_25));
    backgroundItems.add(new BackgroundItem(R.drawable.background_33));
    backgroundItems.add(new BackgroundItem(R.drawable.background_35));
    backgroundItems.add(new BackgroundItem(R.drawable.background_39));
    backgroundItems.add(new BackgroundItem(R.drawable.background_40));
    backgroundItems.add(new BackgroundItem(R.drawable.background_43));
    backgroundItems.add(new BackgroundItem(R.drawable.background_46));
    return backgroundItems;
  }

  /**
   * The lifecycle overrides below only log a tag and delegate to the superclass.
   */
  @Override
  public void onDestroy() {
    Log.e("tag", "on Destroy");
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    Log.e("tag", "on Detach");
    super.onDetach();
  }

  @Override
  public void onResume() {
    Log.e("tag", "on Resume");
    super.onResume();
  }

  @Override
  public void onStart() {
    Log.e("tag", "on Start");
    super.onStart();
  }

  /**
   * Only logs; a dismissed color dialog leaves the background as it was.
   */
  @Override
  public void onDialogDismissed(int dialogId) {
    Log.d("color_dialog", "onDialogDismissed() called with: dialogId = [" + dialogId + "]");
  }

  /**
   * dialogId is ignored, so any color dialog reporting here recolors mainImageView's background.
   * The color is also kept in the static selectedColor, which is not tied to this instance.
   */
  @Override
  public void onColorSelected(int dialogId, int color) {
    Log.d("color", "onColorSelected() called with: dialogId = [" + dialogId + "], color = ["
        + color + "] \n" + "Selected Color: #" + Integer.toHexString(color));
    mainImageView.setBackgroundColor(color);
    selectedColor = color;

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  /**
   * Clears the highlight on all five category labels. Each caller then sets the border on the
   * label it chose. It relies on onCreateView having assigned the labels.
   */
  public final void resetCategoryColors() {
    popularCategoryText.setBackgroundColor(Color.TRANSPARENT);
    naturalCategoryText.setBackgroundColor(Color.TRANSPARENT);
    historicCategoryText.setBackgroundColor(Color.TRANSPARENT);
    beautyCategoryText.setBackgroundColor(Color.TRANSPARENT);
    artificialCategoryText.setBackgroundColor(Color.TRANSPARENT);

  }
}
