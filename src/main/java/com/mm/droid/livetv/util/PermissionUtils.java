/*
 * Wraps Android runtime permission checks and requests through androidx.core. Below API 23 (M),
 * permissions are granted at install time, so the checks treat every permission as granted.
 * Callers check with hasPermission or hasAllPermissions and request with requestPermission or
 * requestPermissions. The results delivered to the activity go to allGranted.
 */
package com.mm.droid.livetv.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限工具：基于 androidx.core 的运行时权限检查与请求。
 */
public class PermissionUtils {

    public static boolean hasPermission(Activity act, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(act, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查是否所有必需权限均已授予。空数组返回 true。
     */
    public static boolean hasAllPermissions(Context ctx, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted. On API 23 and above, a null array
        // throws NullPointerException.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 所有 grantResults 都是 PERMISSION_GRANTED 时返回 true。
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array returns true. Android delivers empty results when the request interaction
        // is interrupted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 触发运行时权限请求（Activity 上下文）。
     */
    public static void requestPermission(Activity act, String permission, int requestCode) {
        // The outcome arrives asynchronously in the activity's onRequestPermissionsResult with the
        // same requestCode.
        ActivityCompat.requestPermissions(act, new String[]{permission}, requestCode);
    }

    /**
     * 批量触发运行时权限请求。
     */
    public static void requestPermissions(Activity act, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(act, permissions, requestCode);
    }

    /** 需请求的权限列表。 */
    public static String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
