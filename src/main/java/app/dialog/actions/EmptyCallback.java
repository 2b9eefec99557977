package app.dialog.actions;

/**
 * Adds no members of its own to d.o.a.m.a_2.
 */
public class EmptyCallback implements d.o.a.m.a_2 {
    public EmptyCallback(BackgroundChangeFragment backgroundChangeFragment) {

    }
}
