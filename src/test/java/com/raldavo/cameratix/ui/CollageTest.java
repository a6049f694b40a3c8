/*
 * Exercises the collage editor end to end with native graphics, so bitmaps hold real pixels. photo
 * writes solid-colour PNGs into the public DCIM folder, which the image picker lists. runForResult
 * and tapGrid drive the layout grid and picker activities that the editor starts for result, and
 * feed their results back. openCollage chains these steps in the order the app uses. The tests
 * then inspect rendered pixels, the view tree built for each layout, the tool panels, the back
 * flow, and the saved file handed to the sticker screen.
 */
package com.raldavo.cameratix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.raldavo.cameratix.R;
import com.raldavo.cameratix.widget.PhotoSortrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Writes a 40×30 solid-colour PNG under DCIM; writing again with the same name overwrites the
     * file, which the reselect step in the first test uses.
     */
    static File photo(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the started activity for result, lets act() tap in it, and hands its result back. */
    static <T extends Activity> Intent runForResult(Activity caller, Class<T> type, Consumer<T> act) {
        // Takes the oldest unconsumed for-result start, so callers must handle starts in the order
        // the editor made them.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        act.accept(activity);
        // act must finish the activity; the result code and intent it set are then delivered to
        // the caller's onActivityResult.
        assertTrue(activity.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Runs any work the caller posted while handling the result.
        shadowOf(Looper.getMainLooper()).idle();
        return started.intent;
    }

    static void tapGrid(Activity activity, int position) {
        // The GridView is expected to be the first child of the content view, so these activities
        // must use a grid as their root view.
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Passes no view and uses the position as the id, so item handlers can rely only on
        // position and id.
        grid.performItemClick(null, position, position);
    }

    /** Opens the editor through the layout grid and the photo picker, as the app does. */
    static PhotoCollegeActivity openCollage(final int layout, final int photos) {
        PhotoCollegeActivity collage = Robolectric.buildActivity(PhotoCollegeActivity.class).setup().get();
        // The editor starts the layout grid on creation, and the picker only after the grid's
        // result arrives, so the two must be handled in this order.
        runForResult(collage, GridActivity.class, grid -> tapGrid(grid, layout));
        Intent picker = runForResult(collage, ImageSelectionActivity.class, selection -> {
            for (int i = 0; i < photos; i++) tapGrid(selection, i);
        });
        // The editor sends the photo count as a string extra, for example "2" for a two-photo
        // layout.
        assertEquals(String.valueOf(photos), picker.getStringExtra("noOfImage"));
        return collage;
    }

    private static int pixelInside(Bitmap shot, View root, View cell) {
        int[] rootAt = new int[2], cellAt = new int[2];
        root.getLocationInWindow(rootAt);
        cell.getLocationInWindow(cellAt);
        // Samples a point a quarter of the way into the cell, using coordinates relative to the
        // root the bitmap was drawn from; for example, a 160-wide cell at x 160 in a root at x 0
        // gives x = 160 + 40 = 200.
        return shot.getPixel(cellAt[0] - rootAt[0] + cell.getWidth() / 4, cellAt[1] - rootAt[1] + cell.getHeight() / 4);
    }

    @Test
    public void chosenLayoutIsFilledWithThePickedPhotos() throws Exception {
        photo("a.png", Color.RED);
        photo("b.png", Color.BLUE);
        PhotoCollegeActivity collage = openCollage(1, 2);

        View square = collage.findViewById(R.id.squareFrameLayout);
        Bitmap shot = collage.getBitmapFromView(square);
        int first = pixelInside(shot, square, collage.findViewById(R.id.view1));
        int second = pixelInside(shot, square, collage.findViewById(R.id.view2));
        // The test does not fix which cell gets which photo, so either assignment of red and blue
        // passes.
        assertTrue(first == Color.RED && second == Color.BLUE || first == Color.BLUE && second == Color.RED);

        // a cell's selector picks the photos again, and they replace the old ones; the Grid button the layout
        photo("a.png", Color.TRANSPARENT);
        photo("b.png", Color.TRANSPARENT);
        collage.findViewById(R.id.ivTwo).performClick();
        runForResult(collage, ImageSelectionActivity.class, selection -> { tapGrid(selection, 0); tapGrid(selection, 1); });
        shot = collage.getBitmapFromView(square);
        assertEquals(Color.WHITE, pixelInside(shot, square, collage.findViewById(R.id.view1)));
        collage.findViewById(R.id.tvGrid).performClick();
        assertEquals(GridActivity.class.getName(), shadowOf(collage).getNextStartedActivity().getComponent().getClassName());
    }

    private static int cells(View view) {
        // Counts PhotoSortrView leaves recursively; each one is a photo cell, and any other leaf
        // counts zero.
        if (view instanceof PhotoSortrView) return 1;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += cells(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void everyLayoutAsksForAsManyPhotosAsItHasCells() {
        PhotoCollegeActivity collage = Robolectric.buildActivity(PhotoCollegeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(collage);
        // The single grid intent from creation is reused, and every layout number is fed back
        // through it without rerunning the grid activity.
        Intent grid = shadow.getNextStartedActivityForResult().intent;
        Set<String> shapes = new HashSet<>();
        for (int layout = 0; layout < GridActivity.LAYOUT_COUNT; layout++) {
            shadow.receiveResult(grid, Activity.RESULT_OK, new Intent().putExtra("grid_item_no", layout));
            Intent picker = shadow.getNextStartedActivityForResult().intent;
            View background = collage.findViewById(R.id.llBackground);
            // Each layout must ask the picker for exactly as many photos as the PhotoSortrView
            // cells it built.
            assertEquals("layout " + layout, picker.getStringExtra("noOfImage"), String.valueOf(cells(background)));
            shapes.add(shape(background));
        }
        // Every layout yields a distinct shape string, so no two layouts build the same
        // arrangement.
        assertEquals(GridActivity.LAYOUT_COUNT, shapes.size());
    }

    private static String shape(View view) {
        // Non-groups and RelativeLayouts count as a cell "c", and a LinearLayout is its
        // orientation number followed by its children in parentheses, so a horizontal row of two
        // cells gives "0(cc)". The cast assumes that every other ViewGroup is a LinearLayout.
        if (!(view instanceof ViewGroup) || view instanceof RelativeLayout) return "c";
        StringBuilder shape = new StringBuilder(((LinearLayout) view).getOrientation() + "(");
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shape.append(shape(((ViewGroup) view).getChildAt(i)));
        return shape.append(")").toString();
    }

    @Test
    public void toolsChangeBackgroundFrameAndMargins() throws Exception {
        photo("a.png", Color.RED);
        PhotoCollegeActivity collage = openCollage(0, 1);
        View background = collage.findViewById(R.id.llBackground);
        View list = collage.findViewById(R.id.llHlvCustomList);

        collage.findViewById(R.id.tvBG).performClick();
        // The BG tool opens the horizontal list panel.
        assertEquals(View.VISIBLE, list.getVisibility());
        ((ViewGroup) ((ViewGroup) collage.findViewById(R.id.hlvCustomList)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        ((SeekBar) collage.findViewById(R.id.redSeekBar)).setProgress(40);
        assertTrue(background.getBackground() instanceof BitmapDrawable);

        collage.findViewById(R.id.tvFrame).performClick();
        ((ViewGroup) ((ViewGroup) collage.findViewById(R.id.hlvCustomList)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(collage.findViewById(R.id.ivFrame).getBackground() instanceof BitmapDrawable);
        collage.findViewById(R.id.btnDoneListView).performClick();
        assertEquals(View.GONE, list.getVisibility());

        collage.findViewById(R.id.tvColorPicker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.YELLOW);
        dialog.findViewById(R.id.btnDone).performClick();
        // Done in the colour dialog replaces the bitmap with a plain colour background.
        assertEquals(Color.YELLOW, ((ColorDrawable) background.getBackground()).getColor());

        collage.findViewById(R.id.tvShape).performClick();
        ((SeekBar) collage.findViewById(R.id.greenSeekBar)).setProgress(200);
        // Only green changes, from yellow's 255 to 200, while red stays 255 and blue stays 0, so
        // the result follows the current colour rather than the earlier red slider value of 40.
        assertEquals(Color.rgb(255, 200, 0), ((ColorDrawable) background.getBackground()).getColor());
        ((SeekBar) collage.findViewById(R.id.seekBarForDensity)).setProgress(30);
        // A density of 30 yields a 15 px left margin on the first cell, which is half the slider's
        // progress.
        assertEquals(15, ((ViewGroup.MarginLayoutParams) collage.findViewById(R.id.photoSortrViewOne).getLayoutParams()).leftMargin);
    }

    @Test
    public void backClosesTheOpenPanelThenAsksBeforeLeaving() throws Exception {
        photo("a.png", Color.RED);
        PhotoCollegeActivity collage = openCollage(0, 1);
        collage.findViewById(R.id.tvShape).performClick();
        View panel = collage.findViewById(R.id.rlSliderShapeView);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The first back press only hides the open panel and shows no confirmation yet.
        collage.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        collage.onBackPressed();
        // The second back press shows a confirmation dialog, and its positive button finishes the
        // editor once the looper idles.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collage.isFinishing());
    }

    @Test
    public void saveHandsTheCollageFileToTheStickerScreen() throws Exception {
        photo("a.png", Color.RED);
        PhotoCollegeActivity collage = openCollage(0, 1);
        shadowOf(collage).clickMenuItem(R.id.menu_next);
        Intent next = null;
        // Saving does not finish within one looper idle, so the test polls up to 100 times at 50
        // ms each, about 5 s, for the next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(collage).getNextStartedActivity();
        }
        assertEquals(AddStickerActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("saved_file_path_for_sticker"));
        View square = collage.findViewById(R.id.squareFrameLayout);
        // The saved image is as wide as the square frame, and a point a quarter of the way in
        // shows the red photo.
        assertEquals(square.getWidth(), saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4));
    }
}
