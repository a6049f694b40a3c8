/*
 * Checks how the picker toggles items and what it returns. DCIM holds two images and a text file,
 * and the picker is asked for 2 images. It lists only the images, a second tap on an item unpicks
 * it, and reaching the count finishes the activity with the picked paths in tap order.
 */
package com.raldavo.cameratix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {

    @Test
    public void aSecondTapUnpicksAndTheListReturnsAtTheCount() throws Exception {
        File a = CollageTest.photo("a.png", Color.RED);
        File b = CollageTest.photo("b.jpg", Color.GREEN);
        // A non-image file in the same folder must not appear in the grid.
        new File(a.getParentFile(), "notes.txt").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class)
                .putExtra("noOfImage", "2");
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, intent).setup().get();

        ListAdapter images = ((GridView) ((ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        assertEquals(2, images.getCount());
        CollageTest.tapGrid(selection, 0);
        // Tap, untap, then pick item 1 and item 0: only the fourth tap brings the selection to
        // two, so the activity finishes there.
        CollageTest.tapGrid(selection, 0);
        CollageTest.tapGrid(selection, 1);
        assertFalse(selection.isFinishing());
        CollageTest.tapGrid(selection, 0);
        assertTrue(selection.isFinishing());
        // The result list follows tap order, with item 1 before item 0, not grid order.
        assertEquals(Arrays.asList(images.getItem(1), images.getItem(0)),
                shadowOf(selection).getResultIntent().getStringArrayListExtra("selectedImgList"));
    }
}
