/*
 * Marker contract with no members of its own, joining the ARouter IProvider type with
 * ModuleApplicationProvider.
 */
package com.cv.media.c.interfaces.service.debug;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface IDebugSerivce extends IProvider, ModuleApplicationProvider {
}
