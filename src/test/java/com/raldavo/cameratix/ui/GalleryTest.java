/*
 * Checks that the album lists images saved by Const.saveToInternalStorage, newest first. Two files
 * are saved from the same bitmap and the first is given an old timestamp. The gallery's grid
 * adapter is then read directly for the item count and order.
 */
package com.raldavo.cameratix.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raldavo.cameratix.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void albumShowsSavedImagesNewestFirst() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        String older = Const.saveToInternalStorage(bitmap, RuntimeEnvironment.getApplication());
        // Pushes the first file's modification time far into the past, so the order is clear even
        // if both saves land on the same clock tick.
        new File(older).setLastModified(1000000L);
        Thread.sleep(5);
        String newer = Const.saveToInternalStorage(bitmap, RuntimeEnvironment.getApplication());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        // The adapter items are file paths, equal to the strings saveToInternalStorage returned.
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));
    }
}
