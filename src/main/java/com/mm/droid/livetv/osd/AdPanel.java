/*
 * Presents the ad layout inside the shared root view as an on-screen panel. OsdManager can then
 * show or hide it through the OsdPanel visibility methods. The image and countdown views are only
 * looked up here, and visibility is read from and applied to the enclosing layout alone.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.util.Logger;

public class AdPanel extends OsdPanel {
    private Logger helper = Logger.getInstance();
    private View rootView;

    private RelativeLayout adLayout;
    private ImageView adImage;
    private TextView countdownView;

    public AdPanel(Context context, View rootView) {
        this.rootView = rootView;
        adLayout = (RelativeLayout) this.rootView.findViewById(ResourceIds.program_ad);
        adImage = (ImageView) this.rootView.findViewById(ResourceIds.program_ad_image);
        countdownView = (TextView) this.rootView.findViewById(ResourceIds.program_ad_countdown);

        // Priority 3 outranks the OsdPanel default of 2, so OsdManager's exclusive show hides
        // default-priority panels rather than this one.
        setPriority(3);
    }

    @Override
    public int getVisibility() {
        return adLayout.getVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        adLayout.setVisibility(visibility);
    }
}
