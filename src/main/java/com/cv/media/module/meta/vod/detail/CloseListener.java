/*
 * One-method callback; VodDetailActivity's WeakFinisher implements it to finish the activity.
 */
package com.cv.media.module.meta.vod.detail;

interface CloseListener {
    void onClose();
}
