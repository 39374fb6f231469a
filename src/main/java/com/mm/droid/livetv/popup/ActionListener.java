/*
 * Callback interface with one hook, onAction, that takes no arguments and returns nothing.
 */
package com.mm.droid.livetv.popup;

public interface ActionListener{
    void onAction();
}
