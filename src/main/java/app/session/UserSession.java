/*
 * Holds the configuration server's hosts and a supplier of the signed-in user's name and token.
 * UserSessionBuilder fills one instance, and submit passes it to the ConfigApiClient singleton.
 * This class keeps no static reference to the session, so after submit it is reached through
 * ConfigApiClient.
 */
package app.session;

import android.text.TextUtils;

import app.config2.ConfigApiClient;

import java.util.Arrays;
import java.util.List;

/**
 * The configuration server's hosts and the credentials sent to it. It is built once at start and
 * handed to ConfigApiClient, whose requests read the hosts from it.
 */
public class UserSession {
    private List<String> hosts;
    private UserCredentials credentials;

    /**
     * The user name and token of the signed-in account, read at the time of each request.
     */
    public interface UserCredentials {
        String getUsername();

        String getToken();
    }

    public static class UserSessionBuilder {
        private UserSession session;

        private UserSessionBuilder() {
        }

        public static UserSessionBuilder create() {
            UserSessionBuilder builder = new UserSessionBuilder();
            builder.session = new UserSession();
            return builder;
        }

        /**
         * Comma-separated hosts, preferred first; empty or null input leaves no hosts.
         */
        public UserSessionBuilder withCsv(String csv) {
            // Parsed with String.split and Arrays.asList: "a,b" gives a fixed-size list of two
            // hosts, and empty or null text sets hosts back to null even if an earlier call set a
            // list.
            this.session.hosts = TextUtils.isEmpty(csv) ? null : Arrays.asList(csv.split(","));
            return this;
        }

        public UserSessionBuilder withCredentials(UserCredentials credentials) {
            this.session.credentials = credentials;
            return this;
        }

        /**
         * Returns nothing, so the session is handed over rather than given back to the caller.
         */
        public void submit() {
            ConfigApiClient.getInstance().setSettings(this.session);
        }
    }

    /**
     * Null until a session with hosts has been submitted.
     */
    public List<String> getHosts() {
        return hosts;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }
}
