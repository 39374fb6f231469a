/*
 * Member-less marker contract that combines the ARouter IProvider type with
 * ModuleApplicationProvider.
 */
package com.cv.media.c.interfaces.service.feedback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface IFeedBackModuleService extends IProvider, ModuleApplicationProvider {
}
