package app.dialog.listener;

/**
 * The screen a BackgroundAdapter reports its rows to (BackgroundChangeFragment).
 */
public interface BackgroundEditor {
}
