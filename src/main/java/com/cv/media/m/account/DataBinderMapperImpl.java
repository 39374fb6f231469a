/*
 * Maps each of the 24 account layouts to the binding class that wraps its inflated root view. A
 * layout resource id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a dense local index from 1 to
 * 24, and that index picks a switch case in getDataBinder. The case checks the root view's tag
 * before it constructs the binding. getLayoutId runs the other way, from a tag string back to the
 * resource id, and convertBrIdToString turns a binding variable id into its name. The three tables
 * must stay in step: a layout present in one table but missing from the switch makes getDataBinder
 * return null.
 */
package com.cv.media.m.account;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cv.media.account.LayoutIds;
import com.cv.media.m.account.databinding.AccountMeBindingImpl;
import com.cv.media.m.account.databinding.AccountTabViewBindingImpl;
import com.cv.media.m.account.databinding.ActivateBinding;
import com.cv.media.m.account.databinding.ActivitySubaccountBindingImpl;
import com.cv.media.m.account.databinding.AvatarLineBindingImpl;
import com.cv.media.m.account.databinding.AvatarListBindingImpl;
import com.cv.media.m.account.databinding.DataSyncStatusBinding;
import com.cv.media.m.account.databinding.LoginActivityBindingImpl;
import com.cv.media.m.account.databinding.PersonalFragmentBindingImpl;
import com.cv.media.m.account.databinding.ProgressLayoutBindingImpl;
import com.cv.media.m.account.databinding.QRCodeActivityBindingImpl;
import com.cv.media.m.account.databinding.RechargeBindingImpl;
import com.cv.media.m.account.databinding.RechargeConfirmBindingImpl;
import com.cv.media.m.account.databinding.RechargeCodeBindingImpl;
import com.cv.media.m.account.databinding.RechargeCodeFragmentBindingImpl;
import com.cv.media.m.account.databinding.RechargeCodeSuccessBindingImpl;
import com.cv.media.m.account.databinding.RechargeFailureBindingImpl;
import com.cv.media.m.account.databinding.RegisterBinding;
import com.cv.media.m.account.databinding.RegisterBindingImpl;
import com.cv.media.m.account.databinding.ResetBindingImpl;
import com.cv.media.m.account.databinding.SessionLimitActivityBindingImpl;
import com.cv.media.m.account.databinding.SetUpBinding;
import com.cv.media.m.account.databinding.SubAccountViewBindingImpl;
import com.cv.media.m.account.databinding.ThirdLoginActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the account layouts to their bindings by layout id and by the "layout/<name>_0" tag of
 * the root view; layouts of other modules are reached through the mappers of collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a key that was never put, so 0 means "not an account layout".
   * That is why no entry uses 0 and getDataBinder tests for a value above 0. The capacity of 24
   * equals the number of entries, but it is only an initial size and does not cap the table.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Each local index must equal the case number that builds its binding in getDataBinder. If one
    // index were given to two layouts, both would reach the same case, and one of them would
    // always fail its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_activate, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_avatar_list, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_bind, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_data_sync, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_login, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_personal, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_qrcode, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_recharge, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_register, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_reset, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_session_limit, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_setup, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_subaccount, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_activity_third_login, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_fragment_me, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_fragment_recharge_code, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_item_avatar_line, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_item_sub_account_view, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_layout_progress, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_layout_recharge_code, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_layout_recharge_confirm, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_layout_recharge_error, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_layout_recharge_success, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.account_layout_tab_view, 24);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: LayoutIds.account_fragment_me gives 15, and a root tagged
    // "layout/account_fragment_me_0" yields an AccountMeBindingImpl. A layout id missing from the
    // table gives 0, and the method returns null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The null check runs once, before the switch, so a missing tag fails the same way for every
      // account layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match the whole string exactly, including the "_0" suffix. A tag that
          // belongs to another layout throws IllegalArgumentException instead of returning null,
          // so a view inflated from the wrong layout shows up at once.
          if ("layout/account_activity_activate_0".equals(tag)) {
            // Cases 1, 3, 4 and 12 construct classes without the Impl suffix (ActivateBinding,
            // RegisterBinding, DataSyncStatusBinding, SetUpBinding), unlike the other cases.
            return new ActivateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_activate is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/account_activity_avatar_list_0".equals(tag)) {
            return new AvatarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_avatar_list is invalid. Received: " + tag);
        }
        case  3: {
          // The bind layout is wrapped by RegisterBinding, while the register layout in case 9
          // uses RegisterBindingImpl, so the two layouts produce different binding classes.
          if ("layout/account_activity_bind_0".equals(tag)) {
            return new RegisterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_bind is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/account_activity_data_sync_0".equals(tag)) {
            return new DataSyncStatusBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_data_sync is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/account_activity_login_0".equals(tag)) {
            return new LoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_login is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/account_activity_personal_0".equals(tag)) {
            return new PersonalFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_personal is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/account_activity_qrcode_0".equals(tag)) {
            return new QRCodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_qrcode is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/account_activity_recharge_0".equals(tag)) {
            return new RechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_recharge is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/account_activity_register_0".equals(tag)) {
            return new RegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_register is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/account_activity_reset_0".equals(tag)) {
            return new ResetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_reset is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/account_activity_session_limit_0".equals(tag)) {
            return new SessionLimitActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_session_limit is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/account_activity_setup_0".equals(tag)) {
            return new SetUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_setup is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/account_activity_subaccount_0".equals(tag)) {
            return new ActivitySubaccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_subaccount is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/account_activity_third_login_0".equals(tag)) {
            return new ThirdLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_activity_third_login is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/account_fragment_me_0".equals(tag)) {
            return new AccountMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_fragment_me is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/account_fragment_recharge_code_0".equals(tag)) {
            return new RechargeCodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_fragment_recharge_code is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/account_item_avatar_line_0".equals(tag)) {
            return new AvatarLineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_item_avatar_line is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/account_item_sub_account_view_0".equals(tag)) {
            return new SubAccountViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_item_sub_account_view is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/account_layout_progress_0".equals(tag)) {
            return new ProgressLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_progress is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/account_layout_recharge_code_0".equals(tag)) {
            return new RechargeCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_recharge_code is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/account_layout_recharge_confirm_0".equals(tag)) {
            return new RechargeConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_recharge_confirm is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/account_layout_recharge_error_0".equals(tag)) {
            return new RechargeFailureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_recharge_error is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/account_layout_recharge_success_0".equals(tag)) {
            return new RechargeCodeSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_recharge_success is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/account_layout_tab_view_0".equals(tag)) {
            return new AccountTabViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for account_layout_tab_view is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the local index is 0. The lookup yields only 0 or 1 to 24, and every case
    // from 1 to 24 either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For an account layout, only the first view's tag is checked, and only for null. The method
    // then returns null anyway, so it never returns a binding. Its only other effect is the
    // exception for a missing tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, so a caller cannot tell them apart from the
    // result.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, so the null test must come before the Integer is
    // unboxed. Without it an unknown tag would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The ids in the table are sparse (0, 1, 24 to 28, 31 to 33, 35 to 39 and 43). SparseArray.get
    // returns null for any other id, such as 2 or 30, and that null is passed straight to the
    // caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list with the same three mappers in a fixed order on every call. The initial
    // capacity of 3 matches the number of entries.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cv.media.c.dao.DataBinderMapperImpl());
    result.add(new com.cv.media.lib.mvx.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table lives in a nested class, so Java builds it the first time convertBrIdToString
   * touches sKeys, not when this mapper is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "accountHint");
      // The id 24 for "viewModel" matches the entry in the feedback mapper's table.
      sKeys.put(24, "viewModel");
      sKeys.put(25, "accountText");
      sKeys.put(26, "emailHint");
      sKeys.put(27, "emailInvalid");
      sKeys.put(28, "emailText");
      sKeys.put(31, "inputEnabled");
      sKeys.put(32, "loading");
      sKeys.put(33, "loginType");
      sKeys.put(35, "passwordHint");
      sKeys.put(36, "passwordInvalid");
      sKeys.put(37, "passwordText");
      sKeys.put(38, "passwordVisible");
      sKeys.put(39, "secondaryText");
      sKeys.put(43, "spinnerSelection");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against. If a layout is renamed,
   * both this key and the string in its switch case must change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Round trip: "layout/account_activity_bind_0" gives LayoutIds.account_activity_bind here.
      // INTERNAL_LAYOUT_ID_LOOKUP turns that id into 3, and case 3 builds a RegisterBinding.
      sKeys.put("layout/account_activity_activate_0", LayoutIds.account_activity_activate);
      sKeys.put("layout/account_activity_avatar_list_0", LayoutIds.account_activity_avatar_list);
      sKeys.put("layout/account_activity_bind_0", LayoutIds.account_activity_bind);
      sKeys.put("layout/account_activity_data_sync_0", LayoutIds.account_activity_data_sync);
      sKeys.put("layout/account_activity_login_0", LayoutIds.account_activity_login);
      sKeys.put("layout/account_activity_personal_0", LayoutIds.account_activity_personal);
      sKeys.put("layout/account_activity_qrcode_0", LayoutIds.account_activity_qrcode);
      sKeys.put("layout/account_activity_recharge_0", LayoutIds.account_activity_recharge);
      sKeys.put("layout/account_activity_register_0", LayoutIds.account_activity_register);
      sKeys.put("layout/account_activity_reset_0", LayoutIds.account_activity_reset);
      sKeys.put("layout/account_activity_session_limit_0", LayoutIds.account_activity_session_limit);
      sKeys.put("layout/account_activity_setup_0", LayoutIds.account_activity_setup);
      sKeys.put("layout/account_activity_subaccount_0", LayoutIds.account_activity_subaccount);
      sKeys.put("layout/account_activity_third_login_0", LayoutIds.account_activity_third_login);
      sKeys.put("layout/account_fragment_me_0", LayoutIds.account_fragment_me);
      sKeys.put("layout/account_fragment_recharge_code_0", LayoutIds.account_fragment_recharge_code);
      sKeys.put("layout/account_item_avatar_line_0", LayoutIds.account_item_avatar_line);
      sKeys.put("layout/account_item_sub_account_view_0", LayoutIds.account_item_sub_account_view);
      sKeys.put("layout/account_layout_progress_0", LayoutIds.account_layout_progress);
      sKeys.put("layout/account_layout_recharge_code_0", LayoutIds.account_layout_recharge_code);
      sKeys.put("layout/account_layout_recharge_confirm_0", LayoutIds.account_layout_recharge_confirm);
      sKeys.put("layout/account_layout_recharge_error_0", LayoutIds.account_layout_recharge_error);
      sKeys.put("layout/account_layout_recharge_success_0", LayoutIds.account_layout_recharge_success);
      sKeys.put("layout/account_layout_tab_view_0", LayoutIds.account_layout_tab_view);
    }
  }
}
