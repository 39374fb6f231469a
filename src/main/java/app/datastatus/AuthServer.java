/*
 * A single instance keeps the current AuthSession, which setSession can replace, and a lazily
 * built OkHttp client used only by ping. ping reads the session when subscribed, not when built,
 * so a session set in between is the one pinged. It tries the hosts in list order and stops at the
 * first that gives any HTTP response.
 */
package app.datastatus;

import app.session.AuthSession;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the authentication server's session (its hosts and the signed-in account) for the
 * request builders and interceptors that need them.
 */
public class AuthServer {
    private static final AuthServer INSTANCE = new AuthServer();

    /**
     * Starts as an empty AuthSession; setSession may also set null, which ping reports as having
     * no host.
     */
    private AuthSession session = new AuthSession();
    private OkHttpClient pingClient;

    private AuthServer() {
    }

    public static AuthServer getInstance() {
        return INSTANCE;
    }

    public AuthSession getSession() {
        return session;
    }

    public void setSession(AuthSession session) {
        this.session = session;
    }

    /**
     * Checks that the server can be reached: asks each host in turn and emits the first one that
     * answers, with any status. Fails with an IOException when none answers or no host is set.
     */
    public Observable<String> ping() {
        // Nothing runs until subscription, and each subscription pings again. The callable blocks
        // on network calls on the subscribing thread, so it needs to be subscribed on a background
        // scheduler.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<String> hosts = session == null ? null : session.getHosts();
                if (hosts == null || hosts.isEmpty()) {
                    throw new IOException("no auth server host");
                }
                IOException last = null;
                for (String host : hosts) {
                    // A HEAD request, so no body is downloaded. Request.Builder.url throws
                    // IllegalArgumentException for a host that is not an http or https url, and
                    // that ends the ping without trying the remaining hosts.
                    Request request = new Request.Builder().url(host).head().build();
                    try (Response response = getPingClient().newCall(request).execute()) {
                        // Any status, 404 or 500 included, counts as reachable; try-with-resources
                        // closes the response before the host is returned.
                        return host;
                    } catch (IOException e) {
                        last = e;
                    }
                }
                // last is set here, because the list is not empty and every pass that reached this
                // point failed.
                throw last;
            }
        });
    }

    /**
     * synchronized, so concurrent pings build and share one client. Each unreachable host can take
     * up to 10 s to connect, so three dead hosts take about 30 s before the error.
     */
    private synchronized OkHttpClient getPingClient() {
        if (pingClient == null) {
            pingClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return pingClient;
    }
}
