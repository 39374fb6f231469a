/*
 * Holds the authentication server's host list and a supplier of the signed-in account.
 * AuthSessionBuilder creates one session in create, fills it through withCsv and withAccountInfo,
 * and submit passes that same instance to the AuthServer singleton. Nothing is validated: a
 * session submitted without withAccountInfo carries a null account, and one submitted without
 * withCsv has null hosts.
 */
package app.session;

import android.text.TextUtils;

import app.datastatus.AuthServer;

import java.util.Arrays;
import java.util.List;

/**
 * The authentication server's hosts and the signed-in account that requests to it identify
 * themselves with. It is built once at start and handed to AuthServer.
 */
public class AuthSession {
    /**
     * Null until withCsv gets non-empty text; otherwise a fixed-size list from Arrays.asList, so
     * callers cannot add or remove hosts.
     */
    private List<String> hosts;
    private AccountInfo account;

    /**
     * The signed-in account, read at the time of each request, so a later login is seen.
     */
    public interface AccountInfo {
        String getUsername();

        String getToken();

        int getType();

        long getUid();

        boolean isVip();

        boolean isLoggedIn();

        long getAccountId();
    }

    public static class AuthSessionBuilder {
        private AuthSession session;

        private AuthSessionBuilder() {
        }

        public static AuthSessionBuilder create() {
            AuthSessionBuilder builder = new AuthSessionBuilder();
            builder.session = new AuthSession();
            return builder;
        }

        /**
         * Comma-separated hosts, preferred first; empty or null input leaves no hosts.
         */
        public AuthSessionBuilder withCsv(String csv) {
            // String.split keeps empty pieces between commas but drops trailing ones and trims
            // nothing: "a,,b" gives ["a", "", "b"], "a,b," gives ["a", "b"], and "a, b" gives
            // ["a", " b"].
            this.session.hosts = TextUtils.isEmpty(csv) ? null : Arrays.asList(csv.split(","));
            return this;
        }

        public AuthSessionBuilder withAccountInfo(AccountInfo account) {
            this.session.account = account;
            return this;
        }

        /**
         * Returns nothing and can run more than once; each call hands over the same session object
         * again.
         */
        public void submit() {
            AuthServer.getInstance().setSession(this.session);
        }
    }

    public List<String> getHosts() {
        return hosts;
    }

    public AccountInfo getAccount() {
        return account;
    }

    /**
     * The same account, under the name the header interceptors use.
     */
    public AccountInfo getLoginInfo() {
        return account;
    }
}
