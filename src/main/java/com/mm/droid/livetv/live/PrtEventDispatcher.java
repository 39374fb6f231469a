/*
 * Forwards a status event and its data to a StatusCallback loaded through ExtensionLoader, using
 * the class name from the prt_event_handler_class_name setting or a built-in default name. If
 * nothing loads, a no-op handler receives the event. Any Throwable from loading or handling is
 * swallowed, so callers never see a failure.
 */
package com.mm.droid.livetv.live;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.callbacks.StatusCallback;
import com.mm.droid.livetv.loader.ExtensionLoader;

import java.util.Map;

public class PrtEventDispatcher {

    private static StatusCallback defaultHandler = new StatusCallback() {
        @Override
        public void onStatusChanged(int event, Map<String, Object> data) {

        }
    };

    public static void dispatch(int event, Map<String, Object> data) {
        try {
            StatusCallback cb = ExtensionLoader.getInstance().loadExtension(StatusCallback.class,
                    AccountManager.getInstance().getCfgString("prt_event_handler_class_name", "com.mm.droid.livetv.extension.PrtEventHandlerExt"));
            if (cb == null) {
                cb = defaultHandler;
                if (cb != null) {
                    cb.onStatusChanged(event, data);
                }
            } else {
                cb.onStatusChanged(event, data);
            }
        } catch (Throwable e) {
            // handler failures are ignored
        }
    }
}
