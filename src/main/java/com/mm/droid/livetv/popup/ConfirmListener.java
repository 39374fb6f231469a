/*
 * Callback with one method for accepting and one for declining.
 */
package com.mm.droid.livetv.popup;

public interface ConfirmListener {
	void onConfirm();
	void onCancel();
}
