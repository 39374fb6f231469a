/*
 * Picks a typeface for an AppCompatTextView from its XML attributes when it is constructed. The
 * constructor reads the styled attribute array, maps the typeface code to a font asset through
 * getTypefaceFromAttributes, and falls back to jost_regular whenever no attributes or no usable
 * face exist. In the layout editor it skips font loading entirely.
 */
package com.cv.mobile.c.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;


import e.d.b.b.l.Styleable;
import e.d.b.b.l.n.FontLoader;
import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Font assets are not loaded in the layout editor preview, so the view keeps its default
        // face there.
        if (!isInEditMode()) {
            TypedArray typedArray;
            Typeface typeFace = null;
            if (attrs != null) {
                typedArray = context.obtainStyledAttributes(attrs, Styleable.FontTextView);
                typeFace = getTypefaceFromAttributes(typedArray);
                typedArray.recycle();
            }

            setTypeface(typeFace == null ? getDefaultTypeFace() : typeFace);
        }
    }

    private Typeface getDefaultTypeFace() {
        return FontLoader.loadTypeface("fonts/jost_regular.ttf");
    }

    public final Typeface getTypefaceFromAttributes(TypedArray typedArray) {
        Typeface typeFace = null;
        int typefaceAttr = Styleable.FontTextView_typeface;
        if (typedArray.hasValue(typefaceAttr)) {
            // Maps 4 to jost_regular, 5 to sourcesanspro_light and 6 to sourcesanspro_regular. Any
            // other code, or an absent attribute, gives the default jost_regular; for example, a
            // value of 5 loads the light Source Sans face.
            int typeFaceStyle = typedArray.getInt(typefaceAttr, 6);
            switch (typeFaceStyle) {
                case 4:
                    typeFace = FontLoader.loadTypeface("fonts/jost_regular.ttf");
                    break;

                case 5:
                    typeFace = FontLoader.loadTypeface("fonts/sourcesanspro_light.ttf");
                    break;

                case 6:
                    typeFace = FontLoader.loadTypeface("fonts/sourcesanspro_regular.ttf");
                    break;

                default:
                    typeFace = getDefaultTypeFace();
                    break;
            }
        }
        // A null face from the loader also falls back to the default, so callers never receive
        // null from this method.
        return typeFace == null ? getDefaultTypeFace() : typeFace;
    }
}
