/*
 * ARouter's injector for MetaRootActivity. It copies three intent extras into the activity's
 * fields: listId as a long, itemIndex as an int and cid as a string. Each falls back to the
 * field's current value, so defaults must be set before inject runs.
 */
package com.cv.media.m.meta.vod.root;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MetaRootActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		MetaRootActivity substitute = (MetaRootActivity)target;
		// Missing extras leave the field defaults in place.
		substitute.listId = substitute.getIntent().getLongExtra("listId", substitute.listId);
		// An itemIndex extra stored with another type, such as a long, also yields the current
		// value instead of being converted.
		substitute.itemIndex = substitute.getIntent().getIntExtra("itemIndex", substitute.itemIndex);
		// getExtras can be null when no extras were set; cid then keeps its default.
		substitute.cid = substitute.getIntent().getExtras() == null ? substitute.cid : substitute.getIntent().getExtras().getString("cid", substitute.cid);
	}
}
