/*
 * Callback contract for a menu: a selected item by string, or a changed LoginQrInfo.
 */
package com.mm.droid.livetv.osd.menufragment;

import com.mm.droid.livetv.model.LoginQrInfo;

public interface MenuActionListener {
	public void onMenuItemSelected(String item);
	public void onMenuItemChanged(LoginQrInfo client);
}
