/*
 * Holds the fonts lazily: every getter first calls loadFonts, so fonts exist even if start-up
 * never loaded them. loadFonts is synchronized and returns early once regular is set, so each
 * family is created only once.
 */
package app.core;

import android.graphics.Typeface;

/**
 * The app's typefaces, built once by loadFonts() (run at live-TV start) and read by the views and
 * by TypefaceUtils. The app ships no font files, so the families are the system's.
 */
public class FontManager {

    private static volatile Typeface light;
    private static volatile Typeface regular;
    private static volatile Typeface medium;
    private static volatile Typeface bold;
    private static volatile Typeface mono;

    public static synchronized void loadFonts() {
        if (regular != null) {
            return;
        }
        light = Typeface.create("sans-serif-light", Typeface.NORMAL);
        medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        bold = Typeface.create("sans-serif", Typeface.BOLD);
        mono = Typeface.create("monospace", Typeface.NORMAL);
        // regular is set last and serves as the loaded flag, so an exception before this line
        // leaves it null, and the next call retries the whole set.
        regular = Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getLight() {
        loadFonts();
        return light;
    }

    public static Typeface getRegular() {
        loadFonts();
        return regular;
    }

    public static Typeface getMedium() {
        loadFonts();
        return medium;
    }

    public static Typeface getBold() {
        loadFonts();
        return bold;
    }

    public static Typeface getMono() {
        loadFonts();
        return mono;
    }
}
