/*
 * Holds the profile server's hosts and a supplier of this device's account values.
 * DeviceSessionBuilder fills one instance, and build publishes it to two places: the static
 * current field read by getCurrent, and the ProfileService singleton. Because current is volatile,
 * a session built on one thread is visible to getCurrent on any other thread once build has
 * written it. Building again replaces the current session; earlier sessions stay usable only
 * through references already handed out.
 */
package app.session;

import android.text.TextUtils;

import d.c.a.a.d.profile.ProfileService;

import java.util.Arrays;
import java.util.List;

/**
 * The profile server's hosts and the device account values sent to it. The VOD module builds it
 * once at start; the last one built is the current session.
 */
public class DeviceSession {
    /**
     * Written only by build, so the last session built wins; it is never reset to null once set.
     */
    private static volatile DeviceSession current;

    private List<String> hosts;
    private DeviceAccountInfo accountInfo;

    /**
     * The account of this device, read at the time of each request.
     */
    public interface DeviceAccountInfo {
        String getUserName();

        String getDeviceId();

        String getToken();

        int getAccountType();

        long getExpireTime();

        boolean isActivated();

        boolean isBound();

        long getAccountId();

        /**
         * The user id the servers take as "uid": this session knows the account only by its id.
         */
        default String getUid() {
            // Turns the numeric account id into text, so an account id of 42 gives "42";
            // implementations may override this default.
            return String.valueOf(getAccountId());
        }
    }

    public static class DeviceSessionBuilder {
        private DeviceSession session;

        private DeviceSessionBuilder() {
        }

        public static DeviceSessionBuilder create() {
            DeviceSessionBuilder builder = new DeviceSessionBuilder();
            builder.session = new DeviceSession();
            return builder;
        }

        /**
         * Comma-separated hosts, preferred first; empty or null input leaves no hosts.
         */
        public DeviceSessionBuilder setHosts(String csv) {
            // Same parsing as the other sessions: "a,,b" yields three hosts with an empty middle
            // one, a trailing comma adds nothing, and empty or null input resets hosts to null
            // even after an earlier call.
            this.session.hosts = TextUtils.isEmpty(csv) ? null : Arrays.asList(csv.split(","));
            return this;
        }

        public DeviceSessionBuilder setAccountInfo(DeviceAccountInfo accountInfo) {
            this.session.accountInfo = accountInfo;
            return this;
        }

        /** Makes the built session the current one, hands it to ProfileService and returns it. */
        public DeviceSession build() {
            // current is assigned before ProfileService is told, so anything reached from
            // setDeviceInfo already sees the new session through getCurrent.
            current = session;
            ProfileService.getInstance().setDeviceInfo(session);
            return session;
        }
    }

    /** Null until a session has been built. */
    public static DeviceSession getCurrent() {
        return current;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public DeviceAccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * The same account, under the name the cookie interceptor uses.
     */
    public DeviceAccountInfo getApi() {
        return accountInfo;
    }
}
