package com.cv.media.m.meta.vod.root;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.vod.app.VodHelper;

import d.a.a.a.d.a_2;
import d.a.a.a.f.d_2;
import app.analytics.ActivityPageTracker;
import app.log.Logger;

@Route(path = "/vod/root")
public class MetaRootActivity extends BaseActivity {

    /**
     * Defaults 0, -1 and empty string stay when the intent lacks the extra.
     */
    @Autowired(name = "listId")
    long listId = 0;

    @Autowired(name = "itemIndex")
    int itemIndex = -1;

    @Autowired(name = "cid")
    String cid = "";

    @Override
    public int getLayoutId() {
       return LayoutIds.root_meta;
    }

    @Override
    public void configUI(View rootView) {
        putExtra2(ActivityPageTracker.pagePathSkipKey, 0);
        a_2.c().e(this);

        // listId must be positive, and itemIndex -1 means no item. The branches split on
        // d_2.b(cid). Any other combination only logs.
        if (listId > 0 && itemIndex >=0 && d_2.b(cid)) {
           VodHelper.openMetaAt(this, listId, itemIndex);
        } else if (listId > 0 && itemIndex >=0 && !d_2.b(cid)) {
           VodHelper.openListItem(this, listId, itemIndex, cid);
        } else if (listId > 0 && itemIndex ==-1 && !d_2.b(cid)) {
            VodHelper.openLibList(this, listId, cid);
        } else if (listId > 0 && itemIndex ==-1 && d_2.b(cid)) {
           VodHelper.openPlaylist(this, listId);
        } else {
            Logger.info("MetaRoot", "--- Match failed ---");
        }
        // Always finishes, whichever branch ran.
        this.finish();
    }
}
