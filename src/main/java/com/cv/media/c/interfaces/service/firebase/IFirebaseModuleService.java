/*
 * Marker contract without members, combining the ARouter IProvider type with
 * ModuleApplicationProvider.
 */
package com.cv.media.c.interfaces.service.firebase;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

public interface IFirebaseModuleService extends IProvider, ModuleApplicationProvider {
}
