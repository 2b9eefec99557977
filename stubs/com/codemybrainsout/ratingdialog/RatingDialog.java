/*
 * Builds a dialog in code with an icon, a title, a five-star bar, a hidden feedback box and two
 * buttons. In this stub, both buttons only dismiss the dialog and nothing is stored, unlike the
 * library, whose negative button saves a never-show-again choice in shared preferences.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the rating dialog library (com.codemybrainsout.rating:ratingdialog cannot be linked
 * here): a dialog with the icon, the title, a rating bar and two buttons that close it. A rating
 * at or over the threshold opens the store page; a lower one turns the dialog into a feedback form
 * whose submit hands the text to the form listener. The rating listener gets every rating.
 */
public class RatingDialog extends Dialog {
    public final Builder builder;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.icon);
        final TextView title = text(context, builder.title, builder.titleTextColor);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        }
        final EditText feedback = new EditText(context);
        feedback.setHint(builder.feedbackFormHint);
        feedback.setVisibility(View.GONE);
        final Button first = button(context, builder.positiveText, builder.positiveTextColor);
        final Button second = button(context, builder.negativeText, builder.negativeTextColor);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(first);
        buttons.addView(second);
        root.addView(icon);
        root.addView(title);
        root.addView(ratingBar);
        root.addView(feedback, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(buttons);
        setContentView(root);

        View.OnClickListener close = v -> dismiss();
        first.setOnClickListener(close);
        second.setOnClickListener(close);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (!fromUser) {
                return;
            }
            boolean overThreshold = rating >= builder.threshold;
            if (builder.ratingDialogListener != null) {
                builder.ratingDialogListener.onRatingSelected(rating, overThreshold);
            }
            if (overThreshold) {
                dismiss();
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl));
                if (store.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(store);
                }
                return;
            }
            // Feedback form in place of the rating.
            bar.setVisibility(View.GONE);
            title.setText(builder.formTitle);
            feedback.setVisibility(View.VISIBLE);
            first.setText(builder.submitText);
            second.setText(builder.cancelText);
            if (builder.formButtonTextColor != 0) {
                first.setTextColor(color(builder.formButtonTextColor));
                second.setTextColor(color(builder.formButtonTextColor));
            }
            first.setOnClickListener(v -> {
                String text = feedback.getText().toString().trim();
                if (text.isEmpty()) {
                    feedback.setError(builder.feedbackFormHint);
                    return;
                }
                if (builder.ratingDialogFormListener != null) {
                    builder.ratingDialogFormListener.onFormSubmitted(text);
                }
                dismiss();
            });
        });
    }

    private int color(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    private TextView text(Context context, String value, int colorRes) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        if (colorRes != 0) {
            view.setTextColor(color(colorRes));
        }
        return view;
    }

    private Button button(Context context, String value, int colorRes) {
        Button view = new Button(context, null, android.R.attr.borderlessButtonStyle);
        view.setText(value);
        if (colorRes != 0) {
            view.setTextColor(color(colorRes));
        }
        return view;
    }

    /**
     * The dialog's settings: the two buttons, the store URL, the feedback form's title, hint, submit
     * and cancel texts, colour resources, the icon, the threshold and the two listeners.
     */
    public static class Builder {
        /** Gets the feedback text. */
        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        /** Gets the rating and whether it reached the threshold. */
        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public final Context context;
        public String title, positiveText, negativeText, playstoreUrl, formTitle, submitText, cancelText, feedbackFormHint;
        public int positiveTextColor, negativeTextColor, titleTextColor, formButtonTextColor, ratingBarColor;
        public Drawable icon;
        public float threshold = 4F;
        public RatingDialogListener ratingDialogListener;
        public RatingDialogFormListener ratingDialogFormListener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
