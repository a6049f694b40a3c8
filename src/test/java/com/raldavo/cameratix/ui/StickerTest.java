/*
 * Tests the text tool on the sticker screen, using native graphics. open saves a white 320×320
 * image through Const.saveToInternalStorage and starts AddStickerActivity on that path. textDialog
 * opens the add-text dialog from the Text button. The main test types text, picks a font, and
 * picks a colour through a separate colour dialog that hands back to a text dialog. It then places
 * the text on the editor frame and saves over the original file, while the other test checks that
 * blank text is refused.
 */
package com.raldavo.cameratix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.raldavo.cameratix.R;
import com.raldavo.cameratix.stickerlib.TextDialog.AddTextDialog;
import com.raldavo.cameratix.stickerlib.Utility.Utility;
import com.raldavo.cameratix.utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private static AddStickerActivity open() throws Exception {
        Bitmap collage = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        collage.eraseColor(Color.WHITE);
        String path = Const.saveToInternalStorage(collage, RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddStickerActivity.class)
                .putExtra("saved_file_path_for_sticker", path);
        return Robolectric.buildActivity(AddStickerActivity.class, intent).setup().get();
    }

    private static AddTextDialog textDialog(AddStickerActivity activity) {
        activity.findViewById(R.id.btnText).performClick();
        return (AddTextDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void textInTheChosenFontAndColourIsSavedIntoTheImage() throws Exception {
        AddStickerActivity activity = open();
        String path = activity.getIntent().getStringExtra("saved_file_path_for_sticker");
        // Keeps the file's bytes from before editing, to compare after saving and prove the image
        // was rewritten in place.
        byte[] before = Files.readAllBytes(new File(path).toPath());

        AddTextDialog dialog = textDialog(activity);
        ((EditText) dialog.findViewById(R.id.text_edittext)).setText("Hello");
        Spinner fonts = dialog.findViewById(R.id.font);
        // The spinner lists 16 fonts; the one at index 3 must be the typeface Utility.GetFilxGirl
        // returns, as checked below.
        assertEquals(16, fonts.getCount());
        fonts.setSelection(3);
        // Idling lets the spinner's selection reach the dialog before the colour step.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.color).performClick();
        // Opening the colour picker hides the text dialog; Done in the picker shows an add-text
        // dialog again with the typed text kept.
        assertFalse(dialog.isShowing());
        Dialog colours = ShadowDialog.getLatestDialog();
        ((ColorPicker) colours.findViewById(R.id.picker)).setColor(Color.RED);
        colours.findViewById(R.id.btnDone).performClick();

        AddTextDialog again = (AddTextDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) again.findViewById(R.id.text_edittext)).getText().toString());
        again.findViewById(R.id.done_txt).performClick();

        FrameLayout editor = activity.findViewById(R.id.flEditor);
        // The new text view is the last child of the editor frame, which holds one child before
        // any text is added.
        TextView text = (TextView) editor.getChildAt(editor.getChildCount() - 1);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Utility.GetFilxGirl(activity), text.getTypeface());

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(activity.isFinishing());
        // Save finishes the activity, and the file at the same path now differs from the original
        // bytes.
        assertFalse(Arrays.equals(before, Files.readAllBytes(new File(path).toPath())));
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        AddStickerActivity activity = open();
        AddTextDialog dialog = textDialog(activity);
        ((EditText) dialog.findViewById(R.id.text_edittext)).setText("   ");
        dialog.findViewById(R.id.done_txt).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter text.", ((EditText) dialog.findViewById(R.id.text_edittext)).getError().toString());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.flEditor)).getChildCount());
    }
}
