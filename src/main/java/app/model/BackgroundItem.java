package app.model;

/**
 * One row of the background list: the drawable it shows.
 */
public class BackgroundItem {
    public int resId;

    public BackgroundItem(int resId) {
        this.resId = resId;
    }
}
