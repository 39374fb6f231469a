package com.cv.media.c.interfaces.service.profile;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

/**
 * Init hook of the profile module: looked up through ARouter as an IProvider and names the module application.
 */
public interface IProfileModuleService extends IProvider, ModuleApplicationProvider {
}
