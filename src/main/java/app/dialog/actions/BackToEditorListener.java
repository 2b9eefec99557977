/*
 * Click handler that leaves the effects screen: it swaps a fresh MainFragment into the activity's
 * fragment container and then asks for a slide-left transition.
 */
package app.dialog.actions;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galberia.effect.photoeditor.freefilter.R;

public class BackToEditorListener implements View.OnClickListener {
    public final EffectsFragment effectsFragment;

    public BackToEditorListener(EffectsFragment effectsFragment) {
        this.effectsFragment = effectsFragment;
    }

    @Override
    public void onClick(View v) {
        // Goes through the effects fragment's host activity, so that fragment must still be
        // attached when the click arrives.
        FragmentTransaction fragTransaction = effectsFragment.getActivity().getSupportFragmentManager().beginTransaction();

        fragTransaction.replace(R.id.fragment_container,  new MainFragment(), null);
        fragTransaction.commit();

        effectsFragment.getActivity().overridePendingTransition(R.anim.animate_slide_left_enter,R.anim.animate_slide_left_exit);
    }
}
