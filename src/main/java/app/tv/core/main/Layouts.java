/*
 * Re-exports four layout ids from R.layout under the names they have there.
 */
package app.tv.core.main;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Layouts {

    /**
     * The constructor is private, so the class only holds constants and has no instances.
     */
    private Layouts() {
    }

    public static final int adult_authencation_fragment = R.layout.adult_authencation_fragment;
    public static final int adult_expired_fragment = R.layout.adult_expired_fragment;
    public static final int qr_scan_activity = R.layout.qr_scan_activity;
    public static final int recharge_remind_mobile_fragment = R.layout.recharge_remind_mobile_fragment;
}
