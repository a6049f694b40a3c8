/*
 * Drives a PhotoSortrView under Robolectric with synthetic touch events. It checks that the view
 * ignores touches while it has no photo, sizes a loaded photo to cover the view, moves it with one
 * finger and scales it with two. Each step relies on the state the step before left behind, so the
 * assertions only hold in this order.
 */
package com.raldavo.cameratix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {

    /**
     * Builds an event from flat x, y pairs, giving pointer i the id i; the integer division drops
     * an odd trailing value.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoFillsTheViewAndFollowsDragAndPinch() {
        PhotoSortrView view = new PhotoSortrView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        // With no photo loaded, the view declines the touch.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));

        view.loadImages(view.getContext(), null);
        view.loadImages(view.getContext(), Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888));
        // After the null call and the bitmap call, exactly one photo is expected.
        assertEquals(1, view.photos.size());
        PhotoSortrView.Photo photo = view.photos.get(0);

        assertTrue(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));
        // A 50x20 bitmap at scale 5 is 250x100, the smallest uniform size that covers the 100x100
        // view.
        assertEquals(5f, photo.scale, 0.001f);
        // The finger moves by (10, 20) from (50, 50), and the photo centre is expected to follow
        // by the same offset.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 70));
        assertEquals(60f, photo.centerX, 0.001f);
        assertEquals(70f, photo.centerY, 0.001f);

        // Pointer index 1 goes down at (70, 70), 10 px from pointer 0.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 70, 70, 70));
        // Spreading the fingers to 20 px doubles their distance, so the scale goes from 5 to 10.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 70, 80, 70));
        assertEquals(10f, photo.scale, 0.001f);

        view.removeAllImages();
        // Once the photos are cleared, touches are declined again.
        assertFalse(view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50)));
    }
}
