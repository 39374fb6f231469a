/*
 * Presents the loading view inside the root view as a priority-3 on-screen panel. OsdManager can
 * show or hide it, and callers can change its message text.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.View;

import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.view.LoadView;

public class LoadingPanel extends OsdPanel {
    private LoadView loadView;
    private View rootView;

    public LoadingPanel(Context context, View rootView) {
        this.rootView = rootView;
        loadView = (LoadView) this.rootView.findViewById(ResourceIds.program_loadview);
        setPriority(3);
    }

    @Override
    public int getVisibility() {
        return loadView.getVisibility();
    }

    /**
     * Synchronized on the panel, so only calls through this method are serialized with each other;
     * getVisibility and setMessage take no lock.
     */
    @Override
    public synchronized void setVisibility(int visibility) {
        loadView.setVisibility(visibility);
    }

    public void setMessage(String message) {
        loadView.setText(message);
    }
}
