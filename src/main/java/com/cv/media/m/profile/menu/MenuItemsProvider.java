/*
 * Builds the two-entry action menu for the profile lists. Each IntPair holds a position in first
 * and a string resource id in second: delete at 0 and delete-all at 1.
 */
package com.cv.media.m.profile.menu;

import com.cv.media.profile.item.IntPair;
import com.cv.media.profile2.StringIds;

import java.util.ArrayList;
import java.util.List;

public class MenuItemsProvider {
  public static List<IntPair> createMenuItems() {
    List<IntPair> items = new ArrayList<>();
    IntPair menu1 = new IntPair();
    IntPair menu2 = new IntPair();
    menu1.second = StringIds.profile_delete;
    menu1.first = 0;
    menu2.second = StringIds.profile_delete_all;
    menu2.first = 1;
    items.add(menu1);
    items.add(menu2);
    return items;
  }
}
