package com.cv.media.c.interfaces.service.play;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

/**
 * Init hook of the player module: looked up through ARouter as an IProvider and names the module application.
 */
public interface IPlayModuleService extends IProvider, ModuleApplicationProvider {
}
