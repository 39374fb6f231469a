/*
 * Presents the network prompt layout inside the root view as a priority-3 on-screen panel, with
 * visibility read from and applied to that layout.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mm.droid.livetv.ResourceIds;

public class NetworkPromptPanel extends OsdPanel {
    private LinearLayout networkPromptLayout;
    private View rootView;

    public NetworkPromptPanel(Context context, View rootView) {
        this.rootView = rootView;
        networkPromptLayout = (LinearLayout) this.rootView.findViewById(ResourceIds.osd_network_prompt);

        setPriority(3);
    }

    @Override
    public int getVisibility() {
        return networkPromptLayout.getVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        networkPromptLayout.setVisibility(visibility);
    }
}
