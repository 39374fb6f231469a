/*
 * Holds R.string ids as int constants under the same names, so OTA code reaches these strings
 * through one class. The private constructor keeps the class from being instantiated.
 */
package app.ota;

import com.cv.media.app.R;

/**
 * Ids of the string resources the OTA screens read, taken from the generated R so each matches
 * the packaged resource table.
 */
public final class OtaConstants {

    private OtaConstants() {
    }

    public static final int m_ota_current_version = R.string.m_ota_current_version;
    public static final int m_ota_force_upgrade_hint = R.string.m_ota_force_upgrade_hint;
    public static final int m_ota_install_new_version = R.string.m_ota_install_new_version;
    public static final int m_ota_install_now = R.string.m_ota_install_now;
    public static final int m_ota_last_version = R.string.m_ota_last_version;
    public static final int m_ota_upgrade_continue = R.string.m_ota_upgrade_continue;
}
