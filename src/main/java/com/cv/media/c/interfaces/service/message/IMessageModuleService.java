/*
 * Marker contract with no members, combining the ARouter IProvider type with
 * ModuleApplicationProvider.
 */
package com.cv.media.c.interfaces.service.message;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface IMessageModuleService extends IProvider, ModuleApplicationProvider {
}
