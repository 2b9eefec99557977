package app.model;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The app's image engine for the gallery picker (set as the Matisse spec's engine).
 */
public class PickerSettings extends ImageEngine {
}
