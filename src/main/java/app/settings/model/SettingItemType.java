/*
 * Eight row kinds stored in a SettingItem's type; the order of the constants fixes their ordinal
 * values.
 */
package app.settings.model;

/**
 * The kinds of setting rows; each has its own row layout in SettingItemAdapter.
 */
public enum SettingItemType {
    ENTER, SWITCH, WIFI, SELECTOR, MESSAGE, INFO, CHECK, CLICK
}
