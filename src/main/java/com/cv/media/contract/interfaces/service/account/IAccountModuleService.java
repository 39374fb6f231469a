package com.cv.media.contract.interfaces.service.account;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.cv.media.lib.mvx.compArch.ModuleApplicationProvider;

/**
 * Looked up through ARouter as an IProvider, and also a ModuleApplicationProvider; it declares
 * nothing of its own.
 */
public interface IAccountModuleService extends IProvider, ModuleApplicationProvider {
}
