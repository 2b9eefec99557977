/*
 * Wraps SeekBar so each colour can be set in one call and progress events reach a listener typed
 * to this class. setOnProgressChangeListener installs an adapter that forwards progress changes
 * and touch starts, passing this view along.
 */
package com.galberia.effect.photoeditor.freefilter.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar with colour setters and a progress listener that receives this class.
 */
public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The thumb takes thumbColor; pressed, it takes indicatorColor.
     */
    public void setThumbColor(int thumbColor, int indicatorColor) {
        // The first matching state set wins, so the pressed entry must come before the empty set,
        // which matches every state.
        setThumbTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{indicatorColor, thumbColor}));
    }

    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // This replaces any listener set earlier through setOnSeekBarChangeListener, and a later
        // call to that method replaces this one.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            // Touch end is not forwarded; the interface has no method for it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);
    }
}
