/*
 * Shows toasts through ToastHelper.getInstance and logs any error instead of throwing, so a
 * failing toast does not interrupt the caller. The deprecated creators only configure the helper,
 * and callers must call show themselves.
 */
package com.mm.droid.livetv.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mm.droid.livetv.view.ToastHelper;

public class ToastUtil {

  @Deprecated
  public static ToastHelper createToast(Context con, int stringId, int duration) {
    return ToastHelper.getInstance(con).setMessageRes(stringId,duration);
  }

  @Deprecated
  public static ToastHelper createToastByText(Context con, String text, int duration) {
    return ToastHelper.getInstance(con).setMessage(text, duration);
  }

  public static void showToastById(Context con, int stringId) {
    try {
      // The outer catch covers con.getString, for example an unknown string id, since
      // showToastWithDuration already catches its own errors.
      showToastWithDuration(con, con.getString(stringId), Toast.LENGTH_SHORT);
    } catch (Exception e) {
      Log.e("ToastUtil","showToast",e);
    }
  }

  public static void showToastByIdDuration(Context con, int stringId, int duration) {
    try {
      ToastHelper.getInstance(con).setMessage(con.getString(stringId), duration).show();
    } catch (Throwable e) {
      Log.e("ToastUtil","showToast",e);
    }
  }

  public static void showToast(Context con, String text) {
    showToastWithDuration(con,text,Toast.LENGTH_SHORT);
  }

  public static void showToastWithDuration(Context con, String text,int duration) {
    try {
      ToastHelper.getInstance(con).setMessage(text, duration).show();
    } catch (Throwable e) {
      Log.e("ToastUtil","showToast",e);
    }
  }

}
