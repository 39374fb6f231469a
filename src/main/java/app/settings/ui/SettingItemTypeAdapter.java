/*
 * Adds view types to SettingItemAdapter, so the list recycles a row only into a position of the
 * same kind. As a result, the holder taken from a recycled view always matches the layout the item
 * needs.
 */
package app.settings.ui;

import android.content.Context;

import java.util.List;

import app.settings.model.SettingItem;
import app.settings.model.SettingItemType;

public class SettingItemTypeAdapter extends SettingItemAdapter {
    public int getViewTypeCount() {
        // Must be greater than every value getItemViewType returns. The values used run from 0 to
        // 8, so 20 leaves spare room.
        return 20;
    }

    public SettingItemTypeAdapter(Context context, List<SettingItem> list) {
        super(context, list);
    }

    public int getItemViewType(int i) {
        try {
            SettingItemType type = getItem(i).getType();
            if (type == SettingItemType.ENTER) {
                return 1;
            }
            if (type == SettingItemType.SWITCH) {
                return 2;
            }
            if (type == SettingItemType.WIFI) {
                return 3;
            }
            if (type == SettingItemType.SELECTOR) {
                return 4;
            }
            if (type == SettingItemType.MESSAGE) {
                return 5;
            }
            if (type == SettingItemType.INFO) {
                return 6;
            }
            if (type == SettingItemType.CHECK) {
                return 7;
            }
            if (type == SettingItemType.CLICK) {
                return 8;
            }
        } catch (Exception ignored) {
        }
        // Any other type, or an exception such as a null item, falls back to the base adapter's
        // type 0.
        return super.getItemViewType(i);
    }
}
