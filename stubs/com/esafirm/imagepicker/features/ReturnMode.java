package com.esafirm.imagepicker.features;

/**
 * Stand-in for the image picker library's return mode (library not served here). ALL hands the
 * result back as soon as an image is chosen, which is how the system chooser always works.
 */
public enum ReturnMode {
    ALL
}
