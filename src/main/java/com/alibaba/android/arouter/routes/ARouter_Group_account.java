/*
 * Registers the account group's ten routes into a caller-supplied ARouter map, one put per path.
 * Eight paths open activities and two expose provider services; each key matches the path passed
 * to RouteMeta.build, and all entries share group "account", no parameter types, priority -1 and
 * extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cv.media.account.activity.ActivateActivity;
import com.cv.media.account.activity.DataSyncActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.activity.SessionLimitActivity;
import com.cv.media.account.activity.SetUpBoxActivity;
import com.cv.media.account.activity.SubAccountActivity;
import com.cv.media.m.account.service.ApplicationModuleService;
import com.cv.media.m.account.service.AccountModuleService;

import java.util.Map;

public class ARouter_Group_account implements IRouteGroup {
  /**
   * Put order does not matter for lookup, but a repeated path would replace the earlier entry,
   * since Map.put overwrites.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes type, target class, path, group, parameter-type map, priority and
    // extra in that order; null means no typed parameters are declared.
    atlas.put("/account/p_activate", RouteMeta.build(RouteType.ACTIVITY, ActivateActivity.class, "/account/p_activate", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_data_sync", RouteMeta.build(RouteType.ACTIVITY, DataSyncActivity.class, "/account/p_data_sync", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/p_login", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_personal", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/account/p_personal", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_recharge", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/account/p_recharge", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_sessionlimit", RouteMeta.build(RouteType.ACTIVITY, SessionLimitActivity.class, "/account/p_sessionlimit", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_setup", RouteMeta.build(RouteType.ACTIVITY, SetUpBoxActivity.class, "/account/p_setup", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/p_subaccount", RouteMeta.build(RouteType.ACTIVITY, SubAccountActivity.class, "/account/p_subaccount", "account", null, -1, Integer.MIN_VALUE));
    // PROVIDER routes point at service classes rather than screens; s_base and s_module both sit
    // in the account group.
    atlas.put("/account/s_base", RouteMeta.build(RouteType.PROVIDER, ApplicationModuleService.class, "/account/s_base", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/s_module", RouteMeta.build(RouteType.PROVIDER, AccountModuleService.class, "/account/s_module", "account", null, -1, Integer.MIN_VALUE));
  }
}
