/*
 * Gives each account status its own PublishSubject, which every waiter on that status shares.
 */
package app.vod.server;

import com.cv.media.lib.common_utils.rx.PublishSubject;

public enum AccountStatus {
    KICKOFF, ACCOUNT_EXPIRED,
    ;
    PublishSubject<Object> subject = new PublishSubject<>();
}
