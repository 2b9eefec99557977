package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse's image engine type (library not served here). The stand-in shows the
 * system chooser, which draws its own thumbnails, so an engine only marks the spec's choice.
 */
public class ImageEngine {
}
