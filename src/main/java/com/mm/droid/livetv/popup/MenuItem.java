/*
 * Plain holder for one menu row: an icon resource, a label and an optional Runnable run on click.
 */
package com.mm.droid.livetv.popup;

public class MenuItem {
    /**
     * Stays -1 until setIconRes is called; every item MenuPopup builds sets it.
     */
    private int iconRes = -1;
    private Runnable action;
    private String text;

    public Runnable getAction() {
        return action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setText(String text) {
        this.text = text;
    }
}
