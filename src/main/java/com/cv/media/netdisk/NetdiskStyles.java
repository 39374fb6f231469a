/*
 * Names three style ids from R.style; DialogAnimAlpha is the same resource name the meta module
 * holds, read here through this package's R.
 */
package com.cv.media.netdisk;

/**
 * Ids of the style resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class NetdiskStyles {

    private NetdiskStyles() {
    }

    public static final int CUIAlertDialogStyle = R.style.CUIAlertDialogStyle;
    public static final int DialogAnimAlpha = R.style.DialogAnimAlpha;
    public static final int ServiceTermsDialogStyle = R.style.ServiceTermsDialogStyle;
}
