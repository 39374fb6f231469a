package lib.app.ui.module.account;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int spinner_account_type = R.id.spinner_account_type;
    public static final int spinner_area = R.id.spinner_area;
}
