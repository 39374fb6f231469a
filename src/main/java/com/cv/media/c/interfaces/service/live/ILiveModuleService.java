/*
 * Marker contract with no members, joining the ARouter IProvider type with
 * ModuleApplicationProvider.
 */
package com.cv.media.c.interfaces.service.live;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface ILiveModuleService extends IProvider, ModuleApplicationProvider {
}
