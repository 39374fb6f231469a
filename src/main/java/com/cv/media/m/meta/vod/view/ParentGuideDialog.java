/*
 * Builds and shows a dialog that lists an adapter's rows under an optional title, or shows an
 * empty view instead. Callers give a Builder the adapter and, optionally, a title, divider flag
 * and item-click listener, then call create(). create() inflates the layout, chooses between the
 * list and the empty view, and sizes and dims the window through ScreenUtils. show() then sets the
 * window animation style and tap-outside cancelling before displaying.
 */
package com.cv.media.m.meta.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.MetaStyles;
import com.cv.media.meta.ViewIds;

import com.cv.media.m.meta.util.display.ScreenUtils;

import lib.common.lang.text.StringUtils;

public class ParentGuideDialog extends Dialog {

    public ParentGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // Set before super.show() so the style is in place when the window first appears.
        getWindow().setWindowAnimations(MetaStyles.DialogAnimAlpha);
        setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * Each setter returns the builder for chaining; every create() call inflates a new layout and
     * returns a new dialog, so one builder can make several.
     */
    public static class Builder {
        private Context context;
        private String title;
        private boolean divider;
        private AdapterView.OnItemClickListener itemClickListener;
        private BaseAdapter adapter;
        private View.OnClickListener primaryClickListener = null;
        private View.OnClickListener secondaryClickListener = null;
        private boolean autoDismiss = false;

        public Builder(Context context, BaseAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public ParentGuideDialog create() {
            // instantiate the dialog with the custom Theme
            final ParentGuideDialog dialog = new ParentGuideDialog(context, MetaStyles.fullscreen_dialog);
            View layout = LayoutInflater.from(context).inflate(LayoutIds.mv_details_parent_guide, null);
            TextView titleView = layout.findViewById(ViewIds.tv_mv_parent_guide_title);
            ListView listView = layout.findViewById(ViewIds.lv_mv_parent_guide);
            TextView emptyView = layout.findViewById(ViewIds.lv_mv_no_content);

            // A null or empty title hides the title view, so no fixed width is applied.
            if (StringUtils.emptyToNull(title) != null) {
                titleView.setText(title);
                // give the title a fixed width
                titleView.getLayoutParams().width = ScreenUtils.getTitleWidth(context);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // The empty view appears only if getCount() is 0; DetailListAdapter never returns less
            // than 1, so with that adapter the list stays visible and shows its own empty-message
            // row.
            if (adapter == null || adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                // With the list gone, the title is centred above the empty view.
                titleView.setGravity(Gravity.CENTER);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setAdapter(adapter);
                // The divider drawable is applied only when the list is shown; otherwise the
                // list's default divider stays.
                if (divider) {
                    listView.setDivider(ContextCompat.getDrawable(context, DrawableIds.setting_manage_divider));
                }
            }

            // Attached even when the list is hidden, where it has no rows to respond to.
            if (itemClickListener != null) {
                listView.setOnItemClickListener(itemClickListener);
            }

            dialog.setContentView(layout);

            // The attributes are changed after setContentView and written back through
            // setAttributes.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.width = ScreenUtils.getDialogWidth(context);
            winParams.height = ScreenUtils.getDialogHeight(context);
            // Dims whatever lies behind the dialog to 70 percent.
            winParams.dimAmount = 0.7f;
            window.setAttributes(winParams);
            return dialog;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerVisible(boolean visible) {
            this.divider = visible;
            return this;
        }

        public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }


        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

    }
}
