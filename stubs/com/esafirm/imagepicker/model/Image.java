package com.esafirm.imagepicker.model;

/**
 * Stand-in for the image picker library's picked image (library not served here): the readable
 * file a picked image was copied to.
 */
public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
