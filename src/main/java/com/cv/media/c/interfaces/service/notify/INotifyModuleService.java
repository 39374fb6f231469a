/*
 * Marker contract with no members, combining the ARouter IProvider type with
 * ModuleApplicationProvider.
 */
package com.cv.media.c.interfaces.service.notify;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface INotifyModuleService extends IProvider, ModuleApplicationProvider {
}
