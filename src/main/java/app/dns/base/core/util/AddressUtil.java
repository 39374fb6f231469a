/*
 * Tells whether a string is a numeric IP address, using minidns's literal checks; host names are
 * rejected.
 */
package app.dns.base.core.util;

import org.minidns.util.InetAddressUtil;

public class AddressUtil {

    /** True for an IPv4 or IPv6 literal, the form a DNS server entry of the rdm data takes. */
    public static boolean isValidAddress(String address) {
        if (address == null) {
            return false;
        }
        String trimmed = address.trim();
        return !trimmed.isEmpty()
                && (InetAddressUtil.isIpV4Address(trimmed) || InetAddressUtil.isIpV6Address(trimmed));
    }
}
