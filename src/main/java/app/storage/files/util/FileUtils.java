package app.storage.files.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * A new file name in the pictures folder, unique by its time stamp. The file itself is not
     * created; the folder is.
     */
    public static File createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
