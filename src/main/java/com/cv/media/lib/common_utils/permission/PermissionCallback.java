package com.cv.media.lib.common_utils.permission;

import java.util.List;

/**
 * Outcome of a permission request.
 */
public interface PermissionCallback {

    /**
     * @param quick true when every asked permission is granted
     */
    void onGranted(List<String> permissions, boolean quick);

    /**
     * @param quick true when the user chose not to be asked again, so only the app settings can
     *              grant them
     */
    void onDenied(List<String> permissions, boolean quick);
}
