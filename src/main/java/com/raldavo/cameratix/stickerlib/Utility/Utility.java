/*
 * Turns a font's display name into an asset path and returns the Typeface for it from a static
 * cache. Repeated lookups share one object per path. The named getters are fixed-name shortcuts
 * into getFont, and text stickers call getFont directly with the name they were given.
 */
package com.raldavo.cameratix.stickerlib.Utility;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The sticker fonts. Each lives in assets/fonts/ under its name without spaces, e.g. "Circle Of
 * Love" in fonts/CircleOfLove.ttf; each is loaded once.
 */
public class Utility {
    /**
     * Shared by every caller for the life of the process and never cleared; getFont is its only
     * reader and writer, and it is static synchronized.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static synchronized Typeface getFont(Context context, String name) {
        // Only spaces are removed and case is kept: "Jean Sun Ho Bold" becomes
        // fonts/JeanSunHoBold.ttf, while "Filxgirl" stays fonts/Filxgirl.ttf.
        String file = "fonts/" + name.replace(" ", "") + ".ttf";
        Typeface typeface = fonts.get(file);
        // If the asset is missing, createFromAsset throws before put, so nothing is cached for
        // that name and the next call tries again.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), file);
            fonts.put(file, typeface);
        }
        return typeface;
    }

    /**
     * Each Get method is a fixed display name handed to getFont, so it shares the same cache entry
     * as a direct getFont call with that name.
     */
    public static Typeface GetCircleOfLove(Context context) {
        return getFont(context, "Circle Of Love");
    }

    public static Typeface GetEvelynsHeart(Context context) {
        return getFont(context, "Evelyns Heart");
    }

    public static Typeface GetFilxGirl(Context context) {
        return getFont(context, "Filxgirl");
    }

    public static Typeface GetHeartsNormal(Context context) {
        return getFont(context, "Hearts Normal");
    }

    public static Typeface GetHeather(Context context) {
        return getFont(context, "Heather");
    }

    public static Typeface GetJeanSunHoBold(Context context) {
        return getFont(context, "Jean Sun Ho Bold");
    }

    public static Typeface GetKissMeQuick(Context context) {
        return getFont(context, "Kiss Me Quick");
    }

    public static Typeface GetLoveLetters(Context context) {
        return getFont(context, "Love Letters");
    }

    public static Typeface GetPiny(Context context) {
        return getFont(context, "Piny");
    }

    public static Typeface GetQueenLeela(Context context) {
        return getFont(context, "Queen Leela");
    }

    public static Typeface GetRomentic(Context context) {
        return getFont(context, "Romentic");
    }

    public static Typeface GetTimes(Context context) {
        return getFont(context, "Times");
    }

    public static Typeface GetValentine(Context context) {
        return getFont(context, "Valentine");
    }

    public static Typeface GetVanessasValentine(Context context) {
        return getFont(context, "Vanessas Valentine");
    }

    public static Typeface GetWordSoftLove(Context context) {
        return getFont(context, "Word Soft Love");
    }
}
