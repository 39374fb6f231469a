/*
 * Mutable model for one settings row. Category, title, type and icon are fixed at construction,
 * while value, checked state and item id can change after the row is built. getDesc and getValue
 * read the same field, so setValue also changes the text shown under the title.
 */
package app.settings.model;

import android.view.KeyEvent;
import android.view.View;

import io.reactivex.functions.Function3;

/**
 * One row of a settings list: its title, description, icon (a drawable id as text) and value.
 */
public class SettingItem {

    private final SettingCategory category;
    private final String title;
    private final SettingItemType type;
    /**
     * Null for rows made with the three-argument constructor.
     */
    private final String icon;
    private String value;
    private String itemId;
    /**
     * False until setChecked is called.
     */
    private boolean checked;
    private Function3<View, Integer, KeyEvent, Boolean> keyHandler;

    public SettingItem(SettingCategory category, String title, SettingItemType type, String icon, String value) {
        this.category = category;
        this.title = title;
        this.type = type;
        this.icon = icon;
        this.value = value;
    }

    /** A row without icon and value. */
    public SettingItem(SettingCategory category, String title, SettingItemType type) {
        // Delegates with null icon and value, so getDesc and getValue return null until setValue
        // is called.
        this(category, title, type, null, null);
    }

    public SettingCategory getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public SettingItemType getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    /** The text shown under the title: the row's value. */
    public String getDesc() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Also changes what getDesc returns, since both read this field.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /** The key click handlers tell rows apart by; null unless set. */
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /** Handles keys on the row; null for rows without their own handling. */
    public Function3<View, Integer, KeyEvent, Boolean> getKeyHandler() {
        return keyHandler;
    }
}
