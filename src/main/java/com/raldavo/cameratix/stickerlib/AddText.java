package com.raldavo.cameratix.stickerlib;

/**
 * What AddTextDialog hands its text to.
 */
public interface AddText {
    void setTextview(String text, int color, String font, String texture);

    void selectcolor(String text, String font);
}
