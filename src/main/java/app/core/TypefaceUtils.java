/*
 * Every public method picks one of five FontManager typefaces and hands it to apply. The roles map
 * onto weights: primary, title, emphasis and button text get medium; secondary, text and hint get
 * light; accent gets bold; normal, input, duration, digit and setTextTypeface get regular; mono
 * text gets the mono face. Changing the weight of a role means changing only its one line.
 */
package app.core;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the typeface of text views by weight (light, regular, medium, bold) or by the role the
 * text plays on screen. Typefaces come from FontManager.
 */
public class TypefaceUtils {

    /**
     * A null view or a null typeface is skipped, so a face that FontManager does not supply leaves
     * the view's current typeface in place.
     */
    private static void apply(TextView view, Typeface typeface) {
        if (view != null && typeface != null) {
            view.setTypeface(typeface);
        }
    }

    public static void applyLight(TextView view) {
        apply(view, FontManager.getLight());
    }

    public static void applyRegular(TextView view) {
        apply(view, FontManager.getRegular());
    }

    /**
     * The same face as applyRegular.
     */
    public static void applyNormal(TextView view) {
        apply(view, FontManager.getRegular());
    }

    public static void applyMedium(TextView view) {
        apply(view, FontManager.getMedium());
    }

    public static void applyBold(TextView view) {
        apply(view, FontManager.getBold());
    }

    /** Main text of a screen: titles, names, buttons. */
    public static void applyPrimaryFont(TextView view) {
        apply(view, FontManager.getMedium());
    }

    /** Supporting text: times, details, session info. */
    public static void applySecondaryFont(TextView view) {
        apply(view, FontManager.getLight());
    }

    /** Highlighted text of the alternate layout. */
    public static void applyAccentFont(TextView view) {
        apply(view, FontManager.getBold());
    }

    /**
     * The same face as applyPrimaryFont and applyTitleFont.
     */
    public static void applyEmphasis(TextView view) {
        apply(view, FontManager.getMedium());
    }

    public static void applyTitleFont(TextView view) {
        apply(view, FontManager.getMedium());
    }

    public static void applyTextFont(TextView view) {
        // The same face as applySecondaryFont and applyHintFont.
        apply(view, FontManager.getLight());
    }

    public static void applyHintFont(TextView view) {
        apply(view, FontManager.getLight());
    }

    public static void applyInput(TextView view) {
        apply(view, FontManager.getRegular());
    }

    public static void applyDurationFont(TextView view) {
        apply(view, FontManager.getRegular());
    }

    public static void applyDigitFont(TextView view) {
        apply(view, FontManager.getRegular());
    }

    /** Fixed-width text such as player statistics. */
    public static void applyMonoFont(TextView view) {
        apply(view, FontManager.getMono());
    }

    public static void setButtonTypeface(TextView button) {
        apply(button, FontManager.getMedium());
    }

    public static void setTextTypeface(TextView view) {
        apply(view, FontManager.getRegular());
    }
}
