/*
 * ARouter's injector for LibVodListActivity. inject casts its target and copies the "cid" string
 * extra into cidParam, so it must be given that activity after its intent is set and before
 * cidParam is read.
 */
package com.cv.media.m.meta.vod.list.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LibVodListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // Any other target type makes this cast throw ClassCastException.
        LibVodListActivity substitute = (LibVodListActivity)target;
        // Keeps the field default "" when there are no extras or no "cid" key.
        substitute.cidParam = substitute.getIntent().getExtras() == null ? substitute.cidParam : substitute.getIntent().getExtras().getString("cid", substitute.cidParam);
    }
}
