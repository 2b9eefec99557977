package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

/**
 * Stand-in for Matisse's selection spec (library not served here): one shared spec,
 * getInstance(), that the caller fills before starting MatisseActivity. MatisseActivity uses the
 * mime types, the theme and how many images may be picked; the rest are kept as set.
 */
public class SelectionSpec {
    public Set<MimeType> mimeTypeSet;
    public boolean b;
    public boolean c;
    public int themeId;
    public int e;
    public boolean f;
    public int maxSelectable = 1;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public Object j;
    public boolean k;
    public CaptureStrategy captureStrategy;
    public int m;
    public int n;
    public float o;
    public ImageEngine imageEngine;
    public boolean q;
    public boolean s;
    public boolean t;
    public int u;
    public OnSelectedListener onSelectedListener;

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    /** The shared spec. */
    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
