/*
 * Re-exports one dialog style id from the generated R as a constant the package's dialog code can
 * use.
 */
package app.animation;

import com.cv.media.app.R;

/**
 * Ids of the style resources this package's dialogs use, taken from the generated R so each
 * matches the packaged resource table.
 */
public final class AppState {

    private AppState() {
    }

    public static final int Exitdialog = R.style.Exitdialog;
}
