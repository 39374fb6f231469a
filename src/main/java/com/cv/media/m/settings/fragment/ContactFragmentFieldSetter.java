/*
 * Writes a ContactListAdapter and a GridLayoutManager straight into the matching fields of a given
 * ContactFragment, one static method per field.
 */
package com.cv.media.m.settings.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import app.settings.ui.ContactListAdapter;

public final class ContactFragmentFieldSetter {
  public static void setAdapter(ContactFragment instance, ContactListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void setLayoutManager(ContactFragment instance, GridLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }
}
