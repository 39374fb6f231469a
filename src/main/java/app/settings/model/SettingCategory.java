/*
 * A one-value enum naming the group of a SettingItem; INFO is the only group.
 */
package app.settings.model;

/**
 * The group a setting row belongs to.
 */
public enum SettingCategory {
    INFO
}
