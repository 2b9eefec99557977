package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's capture strategy (library not served here): whether a captured photo is
 * public, the FileProvider authority and the folder it goes to.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
