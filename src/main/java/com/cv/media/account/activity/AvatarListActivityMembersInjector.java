/*
 * Stores an injected list of avatar ID groups on AvatarListActivity, keeping the reference as
 * given.
 */
package com.cv.media.account.activity;

import java.util.List;

public final class AvatarListActivityMembersInjector {
    public static void injectAvatarGroups(AvatarListActivity activity,
                                          List<List<Long>> groups) {
        activity.avatarGroups = groups;
    }
}
