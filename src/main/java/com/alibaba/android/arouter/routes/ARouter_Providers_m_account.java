/*
 * Registers the account module's two services for by-type lookup, each under its interface's full
 * class name and in the account group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cv.media.m.account.service.AccountModuleService;
import com.cv.media.m.account.service.ApplicationModuleService;

import java.util.Map;

public class ARouter_Providers_m_account implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Path and group of each entry are resolved through the account group that
    // ARouter_Root_m_account maps, so they must stay consistent with it.
    providers.put("com.cv.media.contract.interfaces.service.account.IAccountModuleService", RouteMeta.build(RouteType.PROVIDER, ApplicationModuleService.class, "/account/s_base", "account", null, -1, Integer.MIN_VALUE));
    providers.put("com.cv.media.c.interfaces.service.account.IAccountSerivce", RouteMeta.build(RouteType.PROVIDER, AccountModuleService.class, "/account/s_module", "account", null, -1, Integer.MIN_VALUE));
  }
}
