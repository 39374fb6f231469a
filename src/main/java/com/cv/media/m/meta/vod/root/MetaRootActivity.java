/*
 * Routing screen at /vod/root. After ARouter injects listId, itemIndex and cid from the launch
 * extras, it opens one of four VodHelper destinations, or only logs when none matches. It then
 * finishes itself in configUI whichever branch ran.
 */
package com.cv.media.m.meta.vod.root;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.vod.app.VodHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import app.analytics.ActivityPageTracker;
import app.log.Logger;

@Route(path = "/vod/root")
public class MetaRootActivity extends BaseActivity {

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
        putExtra(ActivityPageTracker.pagePathSkipKey, 0);
        // Injection must come before the checks. Without it, the defaults 0, -1 and "" would
        // always fall through to the log branch.
        ARouter.getInstance().inject(this);

        // listId must be positive, and itemIndex -1 means no item. The branches split on
        // TextUtils.isEmpty(cid). Any other combination only logs.
        if (listId > 0 && itemIndex >=0 && TextUtils.isEmpty(cid)) {
           VodHelper.openMetaAt(this, listId, itemIndex);
        } else if (listId > 0 && itemIndex >=0 && !TextUtils.isEmpty(cid)) {
           VodHelper.openListItem(this, listId, itemIndex, cid);
        } else if (listId > 0 && itemIndex ==-1 && !TextUtils.isEmpty(cid)) {
            VodHelper.openLibList(this, listId, cid);
        } else if (listId > 0 && itemIndex ==-1 && TextUtils.isEmpty(cid)) {
           VodHelper.openPlaylist(this, listId);
        } else {
            // Reached when listId is 0 or less, or when itemIndex is below -1; for example, listId
            // 5 with itemIndex -2.
            Logger.info("MetaRoot", "--- Match failed ---");
        }
        // finish runs after every branch, including the failed match.
        this.finish();
    }
}
