/*
 * Two service kinds. UserInfo matches integer bizType codes against their ordinals, 0 and 1.
 */
package com.cv.media.account.login;

/**
 * 业务线类型
 */
public enum ServiceType {
    BIZ_BASE,
    BIZ_BASE_BY_DAYS;

    /**
     * Linear search by ordinal. 1 gives BIZ_BASE_BY_DAYS, and any value outside 0..1 gives null
     * instead of throwing.
     */
    public static ServiceType valueOf(int ordinal) {
        ServiceType s = null;
        for (ServiceType e : ServiceType.values()) {
            if (e.ordinal() == ordinal) {
                s = e;
                break;
            }
        }

        return s;
    }
}
