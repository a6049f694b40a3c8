/*
 * Keeps photos in a list drawn in order, each with its own centre and scale. Placement waits until
 * the view has a size: onDraw places any unplaced photo once width and height are non-zero, and
 * onTouchEvent places the top photo first if it is still unplaced. Touches change only the last
 * photo: one pointer drags its centre by the move delta, and two pointers multiply its scale by
 * the ratio of finger spans. lastX, lastY and lastSpan carry the previous pointer state from one
 * event to the next.
 */
package com.raldavo.cameratix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows photos that the user moves with one finger and scales with two. A new photo starts
 * centred and scaled to fill the view; the last one loaded is on top and is the one touched.
 */
public class PhotoSortrView extends View {

    static class Photo {
        final Bitmap bitmap;
        float centerX, centerY, scale;
        /**
         * False until place has run; centre and scale mean nothing before that.
         */
        boolean placed;

        Photo(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Package-visible; list order is draw order.
     */
    final List<Photo> photos = new ArrayList<>();
    private float lastX, lastY, lastSpan;

    public PhotoSortrView(Context context) {
        super(context);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the bitmap on top; a null bitmap (a file that could not be decoded) is skipped. */
    public void loadImages(Context context, Bitmap bitmap) {
        if (bitmap == null) return;
        photos.add(new Photo(bitmap));
        invalidate();
    }

    public void removeAllImages() {
        photos.clear();
        invalidate();
    }

    private void place(Photo photo) {
        photo.centerX = getWidth() / 2f;
        photo.centerY = getHeight() / 2f;
        // The larger ratio makes the photo cover the view and crop the other side: a 2000x1000
        // bitmap in a 1000x1000 view gets max(0.5, 1.0) = 1.0 and is drawn 2000 wide.
        photo.scale = Math.max((float) getWidth() / photo.bitmap.getWidth(),
                (float) getHeight() / photo.bitmap.getHeight());
        photo.placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Photo photo : photos) {
            if (!photo.placed) {
                // Before the first layout the size is zero, which would give scale 0, so the photo
                // is skipped and placed on a later draw.
                if (getWidth() == 0 || getHeight() == 0) continue;
                place(photo);
            }
            canvas.save();
            canvas.translate(photo.centerX, photo.centerY);
            canvas.scale(photo.scale, photo.scale);
            // Drawn centred on the origin, so translate and then scale put the bitmap's middle at
            // centerX, centerY and scale it about that point.
            canvas.drawBitmap(photo.bitmap, -photo.bitmap.getWidth() / 2f, -photo.bitmap.getHeight() / 2f, null);
            canvas.restore();
        }
    }

    private static float span(MotionEvent event) {
        // Distance between the first two pointers; called only while at least two are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN declines the whole gesture when there is nothing to move.
        if (photos.isEmpty()) return false;
        Photo photo = photos.get(photos.size() - 1);
        if (!photo.placed) place(photo);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is stored; the drag itself happens in ACTION_MOVE.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // The span ratio multiplies the scale: fingers going from 100 to 150 pixels
                    // apart give a factor of 1.5. When lastSpan is 0, as after a finger lifts,
                    // this move only re-bases the span.
                    if (lastSpan > 0) photo.scale *= span / lastSpan;
                    lastSpan = span;
                } else {
                    // getX() reads pointer 0, so a one-finger drag follows the first pointer.
                    photo.centerX += event.getX() - lastX;
                    photo.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the photo from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                // Makes the next two-finger move measure a fresh span before it scales.
                lastSpan = 0;
                break;
        }
        // Every event is consumed once a photo exists, so the view keeps getting the rest of the
        // gesture.
        return true;
    }
}
