/*
 * On click, sets SharedImageState.lastSource to "recyclerView" and makes the owner's photoView
 * visible, showing SharedImageState.currentBitmap.
 */
package app.dialog.actions;

import android.view.View;

import app.state.SharedImageState;

public class RefreshClickListener implements View.OnClickListener {

    /**
     * Read on each click, so its photoView must be set by then.
     */
    public final EffectsFragment owner;

    public RefreshClickListener(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Sets viewMode to "recyclerView" and shows photoView with the current
        // SharedImageState.sourceBitmap.
        SharedImageState.lastSource = "recyclerView";
        owner.photoView.setVisibility(View.VISIBLE);
        owner.photoView.setImageBitmap(SharedImageState.currentBitmap);
    }
}
