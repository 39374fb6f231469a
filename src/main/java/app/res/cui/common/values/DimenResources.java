/*
 * Holds R.dimen ids as int constants under the same names, so this module reaches these sizes
 * through one class. It cannot be instantiated.
 */
package app.res.cui.common.values;

import com.cv.media.app.R;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenResources {

    private DimenResources() {
    }

    public static final int c_ui_sm_500 = R.dimen.c_ui_sm_500;
    public static final int c_ui_sm_555 = R.dimen.c_ui_sm_555;
    public static final int c_ui_sm_905 = R.dimen.c_ui_sm_905;
}
