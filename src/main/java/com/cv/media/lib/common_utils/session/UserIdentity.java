/*
 * Exposes time.UserIdentity under this package's name and adds no members of its own.
 */
package com.cv.media.lib.common_utils.session;

/**
 * The server-synchronised clock under the name these callers import; see
 * {@link com.cv.media.lib.common_utils.time.UserIdentity}.
 */
public class UserIdentity extends com.cv.media.lib.common_utils.time.UserIdentity {

    /**
     * Private, so no instances can be made under this name.
     */
    private UserIdentity() {
    }
}
