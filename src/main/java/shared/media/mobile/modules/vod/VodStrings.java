/*
 * One string resource id copied from the generated R; its text is read with getString in the
 * current locale.
 */
package shared.media.mobile.modules.vod;

import com.cv.media.app.R;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class VodStrings {

    private VodStrings() {
    }

    public static final int m_meta_library_title = R.string.m_meta_library_title;
}
