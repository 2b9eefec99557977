package app.dialog.actions;

/**
 * Rating callback with no effect; the fragment argument is not kept.
 */
public class EmptyRatingListener implements d.f.a.i_2.a_2.b_2 {
    public EmptyRatingListener(MainFragment mainFragment) {

    }

    @Override
    public void a(float rating, boolean thanksShown) {

    }
}
