package com.raldavo.cameratix.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Const {
    /** Intent extra naming where ImageSelectionActivity was opened from. */
    public static final String gotoActivity = "gotoActivity";

    /** The folder in the app's own storage that holds the saved images (the album). */
    public static File getSavedImagesFolder(Context context) {
        return new File(context.getFilesDir(), "collages");
    }

    /**
     * Writes the bitmap as a new PNG file in the saved images folder and returns its path.
     */
    public static String saveToInternalStorage(Bitmap bitmap, Context context) throws IOException {
        File folder = getSavedImagesFolder(context);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".png");
        writePng(bitmap, file);
        return file.getAbsolutePath();
    }

    /** Writes the bitmap as PNG over the file. */
    public static void writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
    }
}
