package app.model;

/**
 * The home screen's tools. ToolsAdapter switches on ordinal(), so the order is fixed.
 */
public enum ToolType {
    NEW_IMAGE,
    ROTATE,
    EFFECTS,
    CUTOUT,
    BACKGROUND_CHANGE,
    FILTERS,
    IMAGE_EDITING,
    STICKER_EMOJI
}
