/*
 * Holds the upgrade dialog width dimension id copied from R; the class cannot be instantiated.
 */
package app.media.core.module.ota;

import com.cv.media.app.R;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class OtaDimens {

    private OtaDimens() {
    }

    public static final int m_ota_upgrade_dialog_width = R.dimen.m_ota_upgrade_dialog_width;
}
