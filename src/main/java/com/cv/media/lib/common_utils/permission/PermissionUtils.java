/*
 * Checks and requests Android runtime permissions. with(activity) starts a Request, and
 * permission() collects names. request() answers at once when everything is granted or the
 * activity cannot host a fragment. Otherwise it adds a headless RequestFragment and asks the
 * system through it. In onRequestPermissionsResult the fragment splits the answer into granted and
 * denied lists, removes itself, and reports to the PermissionCallback. isGranted is the shared
 * check, and openSettings opens the app's settings page for permissions the user blocked.
 */
package com.cv.media.lib.common_utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission checks and requests. A request asks the user through a headless fragment of
 * the activity and reports to a PermissionCallback.
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "permission_request";
    /**
     * The fragment ignores results that carry any other code.
     */
    private static final int REQUEST_CODE = 0x7e11;

    /** A request to build with permission() and start with request(). */
    public static class Request {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            // Names are appended as given, so duplicates stay in the list.
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public void request(PermissionCallback callback) {
            // All granted needs no dialog, which is always the case below API 23 (see isGranted).
            // The callback gets a copy with quick true.
            if (isGranted(activity, permissions.toArray(new String[0]))) {
                callback.onGranted(new ArrayList<>(permissions), true);
                return;
            }
            // Only a FragmentActivity has the support fragment manager needed to host the
            // fragment, so other activities get a plain denial with quick false.
            if (!(activity instanceof FragmentActivity)) {
                callback.onDenied(new ArrayList<>(permissions), false);
                return;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            // The array is a copy, so later permission() calls do not change what this request
            // asks.
            fragment.permissions = permissions.toArray(new String[0]);
            fragment.callback = callback;
            // commitNow attaches the fragment before requestPermissions, which throws on an
            // unattached fragment. AllowingStateLoss lets this run after the activity has saved
            // its state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(fragment.permissions, REQUEST_CODE);
        }
    }

    /** Receives the answer of the permission dialog and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, asked, results);
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                // Results shorter than the asked list count the extra permissions as denied.
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                }
            }
            boolean neverAsk = false;
            for (String permission : denied) {
                // After a denial, the rationale check is false when the user chose not to be asked
                // again, so one such permission sets neverAsk.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    neverAsk = true;
                }
            }
            PermissionCallback result = callback;
            // The callback is cleared before delivery, so a repeated result cannot report twice.
            callback = null;
            // getParentFragmentManager throws on a detached fragment, so removal happens only
            // while the fragment is added.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (denied.isEmpty()) {
                result.onGranted(granted, true);
            } else {
                // For a mixed answer, e.g. camera granted and storage refused, the callback gets
                // onGranted([camera], false), then onDenied([storage], neverAsk).
                if (!granted.isEmpty()) {
                    result.onGranted(granted, false);
                }
                result.onDenied(denied, neverAsk);
            }
        }
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** True when every one of the permissions is granted. */
    public static boolean isGranted(Context context, String[] permissions) {
        // Below Android M, permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty array passes the loop and counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String[] permissions) {
        return isGranted(context, permissions);
    }

    /**
     * Opens the app's page of the system settings, where denied permissions can be granted.
     *
     * @param newTask true to open it in a task of its own
     */
    public static void openSettings(Activity activity, boolean newTask) {
        // The package URI picks this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }
}
