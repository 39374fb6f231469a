/*
 * ListView adapter that renders settings rows of several kinds from SettingItem data. getView
 * builds a row only when the list has no view to recycle. In that case createItemView inflates the
 * layout for the item's type and records its child views in a holder stored as the view's tag.
 * bindItemData then fills titles, descriptions, icons and control states on every call. MESSAGE
 * rows are reported as disabled.
 */
package app.settings.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.m.settings.view.SlideSwitch;

import app.settings.model.SettingItem;
import app.settings.model.SettingItemType;

import io.reactivex.functions.Function3;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SettingItemAdapter extends ArrayAdapter<SettingItem> {
    private Context context;

    /**
     * Each type maps to its own layout and view ids, except CLICK, which reuses the ENTER layout.
     * MESSAGE and INFO rows get no icon, and CHECK rows get neither icon nor description. Only
     * SWITCH, WIFI and CHECK rows get a control view: a SlideSwitch, a lock ImageView and a
     * CheckBox respectively. An unknown type returns null.
     */
    private View createItemView(SettingItem settingItem, SettingItemViewHolder settingItemViewHolder) {
        SettingItemType type = settingItem.getType();
        settingItemViewHolder.value = settingItem.getValue();
        View view;
        if (type == SettingItemType.ENTER) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_enter, null);
            settingItemViewHolder.iconView = (ImageView) view.findViewById(ViewIds.sie_iv_icon);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sie_tv_title);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.sie_tv_desc);
        } else if (type == SettingItemType.SWITCH) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_switch, null);
            settingItemViewHolder.iconView = (ImageView) view.findViewById(ViewIds.sis_iv_icon);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sis_tv_title);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.sis_tv_desc);
            settingItemViewHolder.controlView = (SlideSwitch) view.findViewById(ViewIds.sis_tb_set);
        } else if (type == SettingItemType.WIFI) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_wifi, null);
            settingItemViewHolder.iconView = (ImageView) view.findViewById(ViewIds.siw_iv_icon);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.siw_tv_title);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.siw_tv_desc);
            settingItemViewHolder.controlView = (ImageView) view.findViewById(ViewIds.siw_iv_lock);
        } else if (type == SettingItemType.SELECTOR) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_selector, null);
            settingItemViewHolder.iconView = (ImageView) view.findViewById(ViewIds.sil_iv_icon);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sil_tv_title);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.sil_tv_content);
        } else if (type == SettingItemType.MESSAGE) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_message, null);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sim_message);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.sim_desc);
        } else if (type == SettingItemType.INFO) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_info, null);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sii_title);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.sii_desc);
        } else if (type == SettingItemType.CHECK) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_check, null);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sic_title);
            settingItemViewHolder.controlView = (CheckBox) view.findViewById(ViewIds.sic_cb);
        } else if (type == SettingItemType.CLICK) {
            view = View.inflate(this.context, ResourceIds.settings_layout_setting_item_enter, null);
            settingItemViewHolder.iconView = (ImageView) view.findViewById(ViewIds.sie_iv_icon);
            settingItemViewHolder.titleView = (TextView) view.findViewById(ViewIds.sie_tv_title);
            settingItemViewHolder.descView = (TextView) view.findViewById(ViewIds.sie_tv_desc);
        } else {
            return null;
        }
        if (settingItem.getKeyHandler() != null) {
            settingItemViewHolder.eventHandler = settingItem.getKeyHandler();
        }
        return view;
    }

    /**
     * Runs on every getView call, including for recycled rows, so each branch has to set whatever
     * it displays. The item id is refreshed here so that click handlers see the current row.
     */
    private void bindItemData(SettingItemViewHolder settingItemViewHolder, SettingItem settingItem) {
        settingItemViewHolder.itemId = settingItem.getItemId();
        SettingItemType type = settingItem.getType();
        switch (type) {
            case ENTER:
                // The icon string holds a numeric drawable resource id, parsed with
                // Integer.valueOf. Null or empty leaves the current image, and a non-numeric
                // string throws NumberFormatException.
                if (settingItem.getIcon() != null && settingItem.getIcon().length() > 0) {
                    settingItemViewHolder.iconView.setImageResource(Integer.valueOf(settingItem.getIcon()).intValue());
                }
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                settingItemViewHolder.descView.setText(settingItem.getDesc());
                return;
            case CLICK:
                // A non-empty icon id is shown and made visible; otherwise the icon is hidden with
                // GONE.
                if (settingItemViewHolder.iconView != null) {
                    if (settingItem.getIcon() != null && settingItem.getIcon().length() > 0) {
                        settingItemViewHolder.iconView.setImageResource(Integer.valueOf(settingItem.getIcon()).intValue());
                        settingItemViewHolder.iconView.setVisibility(View.VISIBLE);
                    } else {
                        settingItemViewHolder.iconView.setVisibility(View.GONE);
                    }
                }
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                // "N/A" marks a missing description, and in that case the description view is not
                // updated.
                if (!"N/A".equals(settingItem.getDesc())) {
                    settingItemViewHolder.descView.setText(settingItem.getDesc());
                }
                return;
            case CHECK:
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                // With no description, or "N/A", the CheckBox shows the item's checked state.
                // Otherwise its state is not set; the description becomes the CheckBox's own text
                // and its button drawable is replaced.
                if (StringUtils.isEmpty(settingItem.getDesc()) || "N/A".equals(settingItem.getDesc())) {
                    ((CheckBox) settingItemViewHolder.controlView).setChecked(settingItem.isChecked());
                    return;
                }
                ((CheckBox) settingItemViewHolder.controlView).setButtonDrawable(17170445);
                ((CheckBox) settingItemViewHolder.controlView).setText(settingItem.getDesc());
                return;
            case INFO:
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                settingItemViewHolder.descView.setText(settingItem.getDesc());
                return;
            case MESSAGE:
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                // A null or empty description leaves the description view unchanged.
                if (!StringUtils.isEmpty(settingItem.getDesc())) {
                    settingItemViewHolder.descView.setText(settingItem.getDesc());
                    return;
                }
                return;
            case SELECTOR:
                if (settingItem.getIcon() != null && settingItem.getIcon().length() > 0) {
                    settingItemViewHolder.iconView.setImageResource(Integer.valueOf(settingItem.getIcon()).intValue());
                }
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                settingItemViewHolder.descView.setText(settingItem.getDesc());
                return;
            case SWITCH:
                if (settingItem.getIcon() != null && settingItem.getIcon().length() > 0) {
                    settingItemViewHolder.iconView.setImageResource(Integer.valueOf(settingItem.getIcon()).intValue());
                }
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                settingItemViewHolder.descView.setText(settingItem.getDesc());
                ((SlideSwitch) settingItemViewHolder.controlView).setState(settingItem.isChecked());
                return;
            case WIFI:
                if (settingItem.getIcon() != null && settingItem.getIcon().length() > 0) {
                    settingItemViewHolder.iconView.setImageResource(Integer.valueOf(settingItem.getIcon()).intValue());
                }
                settingItemViewHolder.titleView.setText(settingItem.getTitle());
                // "NONE" clears the description text, so a recycled row does not keep an old
                // value.
                if (!"NONE".equals(settingItem.getDesc())) {
                    settingItemViewHolder.descView.setText(settingItem.getDesc());
                    return;
                } else {
                    settingItemViewHolder.descView.setText("");
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Passes 0 as the layout resource because getView inflates its own layouts and never lets
     * ArrayAdapter create rows.
     */
    public SettingItemAdapter(Context context, List<SettingItem> list) {
        super(context, 0, list);
        this.context = context;
    }

    public boolean isEnabled(int i) {
        // Only MESSAGE rows are disabled, so the list skips them for selection and clicks.
        return getItem(i).getType() != SettingItemType.MESSAGE;
    }

    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each position.
        return false;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView;
        SettingItemViewHolder settingItemViewHolder;
        SettingItem item = getItem(i);
        if (view == null) {
            settingItemViewHolder = new SettingItemViewHolder();
            itemView = createItemView(item, settingItemViewHolder);
            if (itemView == null) {
                return null;
            }
            itemView.setTag(settingItemViewHolder);
        } else {
            // A recycled view carries the holder that was set as its tag when the view was
            // created, so the findViewById lookups are not repeated.
            settingItemViewHolder = (SettingItemViewHolder) view.getTag();
            itemView = view;
        }
        bindItemData(settingItemViewHolder, item);
        return itemView;
    }

    /**
     * Caches a row's child views and per-row data. Fields that a layout lacks stay null, and the
     * concrete class of controlView depends on the row type.
     */
    public static class SettingItemViewHolder {
        public View controlView;
        public TextView descView;
        /**
         * Copied from the item's key handler when the row is built; it takes a View, an Integer
         * and a KeyEvent and returns a Boolean.
         */
        public Function3<View, Integer, KeyEvent, Boolean> eventHandler;
        public ImageView iconView;
        public TextView titleView;
        /**
         * Copied from the item when the row is created, not on rebinding.
         */
        public String value;
        /** The row's item id, for click handlers that switch on it. */
        public String itemId;
    }
}
