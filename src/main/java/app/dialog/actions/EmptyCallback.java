package app.dialog.actions;

import com.zhihu.matisse.listener.OnSelectedListener;

/**
 * Adds no members of its own to OnSelectedListener.
 */
public class EmptyCallback implements OnSelectedListener {
    public EmptyCallback(BackgroundChangeFragment backgroundChangeFragment) {

    }
}
