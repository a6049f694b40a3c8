/*
 * A dialog that lets the user type the text for a text sticker and pick a font from a spinner
 * whose rows are drawn in their own typefaces, next to a colour swatch. Done checks for non-blank
 * text, dismisses, then passes the text, _color, selected_font and selected_texture to the AddText
 * callback. Tapping the swatch dismisses and passes only the text and font to selectcolor. Cancel
 * just dismisses. The first constructor edits existing text with a given colour and font; the
 * second starts new text with a fixed default colour and limits the field to two lines.
 */
package com.raldavo.cameratix.stickerlib.TextDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldavo.cameratix.R;
import com.raldavo.cameratix.stickerlib.AddText;
import com.raldavo.cameratix.stickerlib.Utility.Utility;

public class AddTextDialog extends Dialog implements
        android.view.View.OnClickListener {
    /**
     * Assigned only by the three-argument constructor; nothing else in the class reads it.
     */
    public Context context;
    public Button positive, negative;
    /**
     * Its current text is what onClick validates and sends to the callback.
     */
    EditText edit_new_text;
    TextView color;
    /**
     * Colour reported to setTextview and painted on the swatch; it comes from bg_color in the
     * first constructor and from a fixed value in the second.
     */
    int _color;
    /**
     * "NexaLight" is not in fontNames, so with the second constructor no typeface is applied until
     * the user picks one.
     */
    String _text, selected_font = "NexaLight";
    /**
     * Receives the result; onClick always dismisses the dialog before calling it.
     */
    AddText _interface;
    /**
     * Its positions index fontNames directly, so position 3 means fontNames[3].
     */
    Spinner font;
    /**
     * Index 0 is a placeholder that maps to no typeface; indices 1 to 15 map to Utility getters in
     * four separate chains (both selection listeners, setFont and SpinnerAdapter.getCustomView),
     * so adding or reordering a font means editing all four.
     */
    String fontNames[] = {"Select font", "Circle Of Love", "Evelyns Heart", "Filxgirl", "Hearts Normal", "Heather", "Jean Sun Ho Bold", "Kiss Me Quick", "Love Letters", "Piny", "Queen Leela", "Romentic", "Times", "Valentine", "Vanessas Valentine", "Word Soft Love"};
    String textureNames[] = {"NONE", "CHEETAH", "GREENCUP", "CONGRUENTOUTLINE", "NEWYEAR", "TREEBARK", "OLDMAP", "CONGRUENTPENTAGON", "FLOWER1", "FLOWER2", "PATTERN1", "PATTERN2", "PATTERN3", "PATTERN4", "PATTERN5", "PATTERN6"};
    String selected_texture;


    /**
     * Opens the dialog on existing text. bg_color becomes both the swatch colour and the text
     * colour. preSelectedFont must not be null, because setFont calls equalsIgnoreCase on it. A
     * name that is not in fontNames leaves the spinner on "Select font" and the default typeface.
     */
    public AddTextDialog(Context context, final AddText addText, int bg_color, String text, String preSelectedFont) {
        // The theme is passed to the Dialog constructor, so it must be chosen here rather than
        // after creation.
        super(context, R.style.Theme_Dialog_Two);
        _interface = addText;
        // Android only accepts requestWindowFeature before any content is added, so this must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches no longer close the dialog, leaving the buttons and the swatch as the
        // on-screen ways out.
        this.setCanceledOnTouchOutside(false);
        // The window background becomes transparent, so only the layout's own background is
        // visible.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.text_dialog);
        _color = bg_color;
        _text = text;
        // Overwrites the "NexaLight" default, so Done reports the preselected font even if the
        // user never opens the spinner.
        selected_font = preSelectedFont;
        edit_new_text = findViewById(R.id.text_edittext);
        positive = findViewById(R.id.done_txt);
        positive.setOnClickListener(this);
        negative = findViewById(R.id.cancel_txt);
        negative.setOnClickListener(this);

        font = findViewById(R.id.font);

        // SpinnerAdapter draws each name in its own typeface; this row layout is handed to
        // ArrayAdapter, but getCustomView inflates the same layout itself.
        SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.dropdown_item, fontNames, "Sample Text");
        font.setAdapter(adapter);

        font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // When the placeholder at position 0 is selected, selected_font keeps its previous
                // value and the typeface for that value is applied again.
                if (!fontNames[position].equalsIgnoreCase("Select font")) {
                    selected_font = fontNames[position];
                }
                // The names are distinct, so at most one branch matches. A selected_font outside
                // fontNames, such as the "NexaLight" default, matches none and leaves the typeface
                // unchanged.
                if (selected_font.equalsIgnoreCase(fontNames[1]))
                    edit_new_text.setTypeface(Utility.GetCircleOfLove(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[2]))
                    edit_new_text.setTypeface(Utility.GetEvelynsHeart(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[3]))
                    edit_new_text.setTypeface(Utility.GetFilxGirl(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[4]))
                    edit_new_text.setTypeface(Utility.GetHeartsNormal(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[5]))
                    edit_new_text.setTypeface(Utility.GetHeather(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[6]))
                    edit_new_text.setTypeface(Utility.GetJeanSunHoBold(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[7]))
                    edit_new_text.setTypeface(Utility.GetKissMeQuick(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[8]))
                    edit_new_text.setTypeface(Utility.GetLoveLetters(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[9]))
                    edit_new_text.setTypeface(Utility.GetPiny(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[10]))
                    edit_new_text.setTypeface(Utility.GetQueenLeela(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[11]))
                    edit_new_text.setTypeface(Utility.GetRomentic(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[12]))
                    edit_new_text.setTypeface(Utility.GetTimes(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[13]))
                    edit_new_text.setTypeface(Utility.GetValentine(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[14]))
                    edit_new_text.setTypeface(Utility.GetVanessasValentine(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[15]))
                    edit_new_text.setTypeface(Utility.GetWordSoftLove(getContext()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The swatch is clickable; in onClick a tap on it routes to selectcolor.
        color = findViewById(R.id.color);
        Drawable bgShapeColor = color.getBackground();
        color.setOnClickListener(this);

        // The background is tinted in place only if it is a ShapeDrawable or a GradientDrawable;
        // any other drawable keeps its own colour.
        if (bgShapeColor instanceof ShapeDrawable) {
            ((ShapeDrawable) bgShapeColor).getPaint().setColor(_color);
        } else if (bgShapeColor instanceof GradientDrawable) {
            ((GradientDrawable) bgShapeColor).setColor(_color);
        }
        // The same drawable object is set back as the background after tinting.
        color.setBackground(bgShapeColor);


        edit_new_text.setText(text);
        // The field's text colour matches the swatch, so the user sees the colour that Done will
        // report.
        edit_new_text.setTextColor(bg_color);

        // This runs after the adapter is installed, so setSelection has rows to select; a later
        // listener call for that row finds the same name and applies the same typeface again.
        setFont(selected_font);

    }

    /**
     * Starts new text. The field's text colour is left as the layout defines it, and selected_font
     * stays "NexaLight" until a spinner row other than the placeholder is chosen.
     */
    public AddTextDialog(Context context, String text, AddText addText) {
        super(context, R.style.Theme_Dialog_Two);
        this.context = context;
        _interface = addText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        setContentView(R.layout.text_dialog);

        positive = findViewById(R.id.done_txt);
        positive.setOnClickListener(this);
        negative = findViewById(R.id.cancel_txt);
        negative.setOnClickListener(this);

        font = findViewById(R.id.font);
        edit_new_text = findViewById(R.id.text_edittext);
        // Only this constructor attaches the line limit; text edited through the first constructor
        // can grow past two lines.
        edit_new_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limit the text to two lines by dropping the last character
                if (edit_new_text.getLayout() != null) {
                    if (edit_new_text.getLayout()
                            .getLineCount() > 2) {
                        // The final character of the whole text is removed, not the one just
                        // typed; for example, inserting a word in line one that wraps onto a third
                        // line drops the last character of line two. Editing the text inside
                        // afterTextChanged calls this watcher again.
                        edit_new_text.getText()
                                .delete(edit_new_text
                                                .getText().length() - 1,
                                        edit_new_text
                                                .getText()
                                                .length());
                    }
                }


            }
        });

        // Same adapter setup as in the first constructor; font rows render in their own typefaces.
        SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.dropdown_item, fontNames, "Sample Text");
        font.setAdapter(adapter);

        font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Same rule as the first constructor: the placeholder keeps the current
                // selected_font.
                if (!fontNames[position].equalsIgnoreCase("Select font")) {
                    selected_font = fontNames[position];
                }
                if (selected_font.equalsIgnoreCase(fontNames[1]))
                    edit_new_text.setTypeface(Utility.GetCircleOfLove(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[2]))
                    edit_new_text.setTypeface(Utility.GetEvelynsHeart(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[3]))
                    edit_new_text.setTypeface(Utility.GetFilxGirl(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[4]))
                    edit_new_text.setTypeface(Utility.GetHeartsNormal(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[5]))
                    edit_new_text.setTypeface(Utility.GetHeather(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[6]))
                    edit_new_text.setTypeface(Utility.GetJeanSunHoBold(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[7]))
                    edit_new_text.setTypeface(Utility.GetKissMeQuick(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[8]))
                    edit_new_text.setTypeface(Utility.GetLoveLetters(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[9]))
                    edit_new_text.setTypeface(Utility.GetPiny(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[10]))
                    edit_new_text.setTypeface(Utility.GetQueenLeela(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[11]))
                    edit_new_text.setTypeface(Utility.GetRomentic(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[12]))
                    edit_new_text.setTypeface(Utility.GetTimes(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[13]))
                    edit_new_text.setTypeface(Utility.GetValentine(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[14]))
                    edit_new_text.setTypeface(Utility.GetVanessasValentine(getContext()));
                if (selected_font.equalsIgnoreCase(fontNames[15]))
                    edit_new_text.setTypeface(Utility.GetWordSoftLove(getContext()));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        color = findViewById(R.id.color);
        // Because the listener is registered before _color is assigned, a tap on the swatch always
        // sees the assigned value, since clicks are dispatched only after the constructor returns.
        color.setOnClickListener(this);
        // Default colour for new text
        _color = -12285748;
        // Unlike the first constructor, the tinted drawable is not set back with setBackground,
        // and the field's text colour is not changed.
        Drawable bgShapeColor = color.getBackground();

        if (bgShapeColor instanceof ShapeDrawable) {
            ((ShapeDrawable) bgShapeColor).getPaint().setColor(_color);
        } else if (bgShapeColor instanceof GradientDrawable) {
            ((GradientDrawable) bgShapeColor).setColor(_color);
        }

        // With no font call here, the field keeps the layout's typeface until the spinner reports
        // a real font.
        edit_new_text.setText(text);

    }

    /**
     * Moves the spinner to the row whose name matches (case-insensitive) and applies that
     * typeface. Because the names are distinct, at most one branch runs; an unmatched name changes
     * neither the spinner nor the typeface. selected_font is not modified here.
     */
    private void setFont(String selectedFont) {
        if (selectedFont.equalsIgnoreCase(fontNames[1])) {
            font.setSelection(1);
            edit_new_text.setTypeface(Utility.GetCircleOfLove(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[2])) {
            font.setSelection(2);
            edit_new_text.setTypeface(Utility.GetEvelynsHeart(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[3])) {
            font.setSelection(3);
            edit_new_text.setTypeface(Utility.GetFilxGirl(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[4])) {
            font.setSelection(4);
            edit_new_text.setTypeface(Utility.GetHeartsNormal(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[5])) {
            font.setSelection(5);
            edit_new_text.setTypeface(Utility.GetHeather(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[6])) {
            font.setSelection(6);
            edit_new_text.setTypeface(Utility.GetJeanSunHoBold(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[7])) {
            font.setSelection(7);
            edit_new_text.setTypeface(Utility.GetKissMeQuick(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[8])) {
            font.setSelection(8);
            edit_new_text.setTypeface(Utility.GetLoveLetters(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[9])) {
            font.setSelection(9);
            edit_new_text.setTypeface(Utility.GetPiny(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[10])) {
            font.setSelection(10);
            edit_new_text.setTypeface(Utility.GetQueenLeela(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[11])) {
            font.setSelection(11);
            edit_new_text.setTypeface(Utility.GetRomentic(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[12])) {
            font.setSelection(12);
            edit_new_text.setTypeface(Utility.GetTimes(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[13])) {
            font.setSelection(13);
            edit_new_text.setTypeface(Utility.GetValentine(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[14])) {
            font.setSelection(14);
            edit_new_text.setTypeface(Utility.GetVanessasValentine(getContext()));
        }
        if (selectedFont.equalsIgnoreCase(fontNames[15])) {
            font.setSelection(15);
            edit_new_text.setTypeface(Utility.GetWordSoftLove(getContext()));
        }
    }

    /**
     * Text counts as valid when something is left after trimming: "   " fails, while " a " passes
     * and is sent with its spaces.
     */
    private boolean isValid() {
        return edit_new_text.getText().toString() != null
                && edit_new_text.getText().toString().trim().length() > 0;
    }

    /**
     * Dispatches on the identity of the clicked view; the three views are distinct, so at most one
     * branch runs per click.
     */
    @Override
    public void onClick(View v) {
        String text;
        if (v == positive) {
            if (isValid()) {
                text = edit_new_text.getText().toString();
                // Dismissing before the callback means the callback can open other UI without this
                // dialog still showing.
                dismiss();
                _interface.setTextview(text, _color, selected_font, selected_texture);
            } else {
                // The dialog stays open and the error appears on the field itself.
                edit_new_text.setError("Please enter text.");
            }

        }
        if (v == negative) {
            dismiss();
        }
        // Only the text and font are handed over; _color and selected_texture are not passed to
        // selectcolor.
        if (v == color) {

            dismiss();
            text = edit_new_text.getText().toString();
            _interface.selectcolor(text, selected_font);
        }

    }

    /**
     * Static helper: decodes the drawable resource into a Bitmap on every call and wraps it in a
     * BitmapShader that repeats in both directions. The shader is installed on the TextView's
     * Paint, so the glyphs are filled with the tiled image instead of a flat colour.
     * Paint.setShader replaces any shader that was there before.
     */
    public static void setTextureArr(Context context, TextView textview,
                                     int resourceId) {
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textview.getPaint().setShader(shader);
    }

    /**
     * Renders the font spinner so that both the closed spinner and its dropdown rows show each
     * font name in its own typeface.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        String text;
        String[] fontArr;

        public SpinnerAdapter(Context context, int textViewResourceId,
                              String[] names, String text) {
            super(context, textViewResourceId, names);
            this.text = text;
            fontArr = names;
        }

        /**
         * Dropdown rows and the closed view share getCustomView, so the current selection also
         * shows in its font.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            return getCustomView(pos, convertView, parent);
        }

        public View getCustomView(int pos, View convertView, ViewGroup parent) {
            // Uses the enclosing Dialog's inflater; a new row is inflated on every call and
            // convertView is not used.
            View _view = getLayoutInflater().inflate(R.layout.dropdown_item, parent, false);
            TextView _txt = _view.findViewById(R.id.text_spinner);
            _txt.setText(fontArr[pos]);

            // fontArr is matched against the outer fontNames, so the two arrays must use the same
            // names.
            if (fontArr[pos].equalsIgnoreCase(fontNames[1])) {
                _txt.setTypeface(Utility.GetCircleOfLove(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[2])) {
                _txt.setTypeface(Utility.GetEvelynsHeart(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[3])) {
                _txt.setTypeface(Utility.GetFilxGirl(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[4])) {
                _txt.setTypeface(Utility.GetHeartsNormal(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[5])) {
                _txt.setTypeface(Utility.GetHeather(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[6])) {
                _txt.setTypeface(Utility.GetJeanSunHoBold(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[7])) {
                _txt.setTypeface(Utility.GetKissMeQuick(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[8])) {
                _txt.setTypeface(Utility.GetLoveLetters(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[9])) {
                _txt.setTypeface(Utility.GetPiny(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[10])) {
                _txt.setTypeface(Utility.GetQueenLeela(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[11])) {
                _txt.setTypeface(Utility.GetRomentic(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[12])) {
                _txt.setTypeface(Utility.GetTimes(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[13])) {
                _txt.setTypeface(Utility.GetValentine(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[14])) {
                _txt.setTypeface(Utility.GetVanessasValentine(getContext()));
            }
            if (fontArr[pos].equalsIgnoreCase(fontNames[15])) {
                _txt.setTypeface(Utility.GetWordSoftLove(getContext()));
            }
            // Exactly the freshly inflated row is returned; its text is always set, and its
            // typeface is set only for names 1 to 15.
            return _view;
        }
    }

    /**
     * Like SpinnerAdapter, but it shows the names as plain text in the same row layout, with no
     * per-row styling.
     */
    public class SpinnerTextureAdapter extends ArrayAdapter<String> {
        String textureArr[];
        String text;

        public SpinnerTextureAdapter(Context context, int textViewResourceId,
                                     String[] names, String text) {
            super(context, textViewResourceId, names);
            this.text = text;
            textureArr = names;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            return getCustomView(pos, convertView, parent);
        }

        public View getCustomView(int pos, View convertView, ViewGroup parent) {
            // As in SpinnerAdapter, a new row is inflated on every call through the Dialog's
            // inflater.
            View _view = getLayoutInflater().inflate(R.layout.dropdown_item, parent, false);
            TextView _txt = _view.findViewById(R.id.text_spinner);
            // The name is shown as-is; no texture preview or typeface is applied to the row.
            _txt.setText(textureArr[pos]);


            return _view;
        }
    }
}
