package d.f.a;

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
public class i_2 extends Dialog {
    public final a_2 builder;

    public i_2(Context context, a_2 builder) {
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
        icon.setImageDrawable(builder.v);
        final TextView title = text(context, builder.b, builder.l);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.o != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.o)));
        }
        final EditText feedback = new EditText(context);
        feedback.setHint(builder.i);
        feedback.setVisibility(View.GONE);
        final Button first = button(context, builder.c, builder.j);
        final Button second = button(context, builder.d_4, builder.k);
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
            boolean overThreshold = rating >= builder.x;
            if (builder.u != null) {
                builder.u.a(rating, overThreshold);
            }
            if (overThreshold) {
                dismiss();
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.e));
                if (store.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(store);
                }
                return;
            }
            // Feedback form in place of the rating.
            bar.setVisibility(View.GONE);
            title.setText(builder.f);
            feedback.setVisibility(View.VISIBLE);
            first.setText(builder.g);
            second.setText(builder.h);
            if (builder.m != 0) {
                first.setTextColor(color(builder.m));
                second.setTextColor(color(builder.m));
            }
            first.setOnClickListener(v -> {
                String text = feedback.getText().toString().trim();
                if (text.isEmpty()) {
                    feedback.setError(builder.i);
                    return;
                }
                if (builder.t != null) {
                    builder.t.a(text);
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
     * The dialog's settings: a context; b title; c and d_4 the two buttons; e store URL; f, i, g, h
     * the feedback form's title, hint, submit and cancel; colour resources l title, j and k the
     * buttons, m the form buttons, o the stars; v icon; x threshold; u rating and t form listener.
     */
    public static class a_2 {
        /** Gets the feedback text. */
        public interface a_3 {
            void a(String feedback);
        }

        /** Gets the rating and whether it reached the threshold. */
        public interface b_2 {
            void a(float rating, boolean overThreshold);
        }

        public final Context a;
        public String b, c, d_4, e, f, g, h, i;
        public int j, k, l, m, o;
        public Drawable v;
        public float x = 4F;
        public b_2 u;
        public a_3 t;

        public a_2(Context context) {
            a = context;
        }
    }
}
