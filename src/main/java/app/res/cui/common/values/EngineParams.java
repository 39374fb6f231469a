/*
 * Holds one R.style id under the same name; the class cannot be instantiated.
 */
package app.res.cui.common.values;

import com.cv.media.app.R;

/**
 * Id of the alert dialog style, taken from the generated R so it matches the packaged resource
 * table.
 */
public final class EngineParams {

    private EngineParams() {
    }

    public static final int CUIAlertDialogStyle = R.style.CUIAlertDialogStyle;
}
