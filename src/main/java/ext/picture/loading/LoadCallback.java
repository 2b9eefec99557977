package ext.picture.loading;

/**
 * Told when a picture load is done (hide the placeholder) or failed.
 */
public interface LoadCallback {
    void hide();

    void onError(Exception e);
}
