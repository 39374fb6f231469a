package com.cv.media.c.interfaces.service.vod;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

/**
 * Init hook of the meta module: looked up through ARouter as an IProvider and names the module application.
 */
public interface IMetaModuleService extends IProvider, ModuleApplicationProvider {
}
