/*
 * One no-argument callback, onClose, which implementers receive with no data.
 */
package com.mm.droid.livetv.osd.menufragment;

public interface MenuCloseListener {
	public void onClose();
}
