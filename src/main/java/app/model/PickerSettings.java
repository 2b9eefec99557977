package app.model;

/**
 * The app's image engine for the gallery picker (set as the Matisse spec's engine).
 */
public class PickerSettings extends d.o.a.j.b.a_2 {
}
