/*
 * Adds nothing to UserIdentity; the private constructor means no instance of this name can be
 * made.
 */
package com.cv.media.lib.common_utils.time;

/**
 * The server-synchronised clock under the name these callers use; see {@link UserIdentity}.
 */
public class TimeManager extends UserIdentity {

    private TimeManager() {
    }
}
