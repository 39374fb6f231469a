package media.base.ui.widget.common;

import com.cv.media.app.R;

/**
 * Ids of the drawable resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DrawableIds {

    private DrawableIds() {
    }

    public static final int c_ui_back_icon = R.drawable.c_ui_back_icon;
}
