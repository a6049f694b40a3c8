/*
 * Loads the image at the path passed as "saved_file_path_for_sticker" into flEditor and stacks
 * text views on top of it. It acts as the AddText callback for AddTextDialog. When selectcolor is
 * called, it shows a colour picker and reopens AddTextDialog with the chosen colour. When
 * setTextview is called, it places the finished text. Saving draws the whole frame, image plus
 * texts, into a new bitmap. The activity closes only when the PNG write raises no IOException;
 * otherwise it stays open and shows a toast.
 */
package com.raldavo.cameratix.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.raldavo.cameratix.R;
import com.raldavo.cameratix.stickerlib.AddText;
import com.raldavo.cameratix.stickerlib.TextDialog.AddTextDialog;
import com.raldavo.cameratix.stickerlib.Utility.Utility;
import com.raldavo.cameratix.utils.Const;

import java.io.File;
import java.io.IOException;

/**
 * Puts text stickers over the saved collage and saves the result back to the same file.
 */
public class AddStickerActivity extends AppCompatActivity implements AddText, View.OnClickListener {
    private String imagePath;
    private FrameLayout flEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        imagePath = getIntent().getStringExtra("saved_file_path_for_sticker");
        flEditor = findViewById(R.id.flEditor);
        ((ImageView) findViewById(R.id.ivImage)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btnText).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnText) {
            new AddTextDialog(this, "", this).show();
        } else if (v.getId() == R.id.btnSave) {
            save();
        }
    }

    private void save() {
        // Sized from flEditor's current layout, so the saved image has the editor's on-screen
        // pixel size, not the original file's. A zero width or height, as before layout, makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(flEditor.getWidth(), flEditor.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the image view and every added TextView in child order, so later text lands over
        // earlier text.
        flEditor.draw(new Canvas(bitmap));
        try {
            // Writes over the same file the image was loaded from.
            Const.writePng(bitmap, new File(imagePath));
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setTextview(String text, int color, String font, String texture) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(color);
        // 32 in scaled pixels, the unit setTextSize(float) uses.
        textView.setTextSize(32);
        textView.setTypeface(Utility.getFont(this, font));
        // Every new text starts at the centre of the frame, on top of the texts already there.
        flEditor.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void selectcolor(final String text, final String font) {
        // The picker lives in its own title-less dialog with a transparent window background.
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Two);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_color);
        final ColorPicker picker = dialog.findViewById(R.id.picker);
        // Linking the saturation/value bar and the opacity bar makes both part of the colour
        // picker.getColor() returns.
        picker.addSVBar(dialog.findViewById(R.id.svbar));
        picker.addOpacityBar(dialog.findViewById(R.id.opacitybar));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The chosen colour, together with the text and font passed in, seeds a new
                // AddTextDialog; Cancel only closes the picker and drops them.
                new AddTextDialog(AddStickerActivity.this, AddStickerActivity.this, picker.getColor(), text, font).show();
            }
        });
        dialog.show();
    }
}
