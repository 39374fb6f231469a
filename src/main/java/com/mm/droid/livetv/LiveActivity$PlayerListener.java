/*
 * Abstract LiveBrtController.PlayerCallback implementation that adds no members itself.
 */
package com.mm.droid.livetv;

import com.mm.droid.livetv.live.LiveBrtController;

abstract class LiveActivity$PlayerListener implements LiveBrtController.PlayerCallback {
}
