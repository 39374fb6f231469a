/*
 * Adds one Cookie header that joins cookies from a shared persistent jar with extra cookies from
 * the subclass, then stores the response's Set-Cookie headers back into the jar. The jar is
 * created asynchronously on a thread pool when the class loads. Until that finishes, requests
 * carry only the subclass cookies and nothing is saved. The jar persists through a nested
 * persistor that keeps all cookies as one separator-joined string in PreferenceStore.
 */
package app.network.service.interceptor;

import app.prefs.PreferenceStore;

import com.cv.media.lib.common_utils.thread.ThreadPool;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SerializableCookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Interceptor;

import org.apache.commons.lang3.StringUtils;

public abstract class CookieInterceptor implements Interceptor {

    /**
     * The buffer belongs to each instance and is reused for every request. It is only touched
     * inside the class-wide lock in intercept.
     */
    StringBuffer cookieBuilder = new StringBuffer(128);
    /**
     * The field is volatile so that request threads see the jar assigned on the pool thread.
     */
    private static volatile CookieJar cookieJar;

    static {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor());
            }
        });
    }


    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request originalRequest = chain.request();
        List<Cookie> cookies = null;
        if (cookieJar != null) {
            cookies = cookieJar.loadForRequest(originalRequest.url());
        }

        Request modifyRequest;
        // Locking on the class rather than the instance makes every CookieInterceptor build its
        // header one at a time.
        synchronized (CookieInterceptor.class) {
            Map<String, String> cookieMap = getExtraCookies();
            cookieBuilder.setLength(0);
            Set<Map.Entry<String, String>> set = cookieMap.entrySet();
            if (cookies != null) {
                for (Cookie c : cookies) {
                    // Example: jar cookies a=1 and b=2 with extras {c:"3", d:""} produce
                    // "a=1;b=2;c=3". The empty d is skipped, and the order among extras follows
                    // the map's iteration order.
                    cookieBuilder.append(c.name() + "=" + c.value() + ";");
                }
            }
            for (Map.Entry<String, String> entry : set) {
                if (!StringUtils.isEmpty(entry.getValue())) {
                    cookieBuilder
                            .append(entry.getKey())
                            .append("=")
                            .append(entry.getValue())
                            .append(";");
                }
            }
            // drop the trailing separator
            if (cookieBuilder.length() > 0) {
                cookieBuilder.delete(cookieBuilder.length() - 1, cookieBuilder.length());
            }
            // addHeader appends rather than replaces, so a Cookie header already on the request
            // stays beside this one. When there are no cookies at all, an empty Cookie header is
            // still added.
            modifyRequest = originalRequest.newBuilder().addHeader("Cookie", cookieBuilder.toString()).build();
        }

        Response r = chain.proceed(modifyRequest);
        if (cookieJar != null) {
            // Cookies are stored against the URL of the request that actually produced the
            // response, which may differ from originalRequest after redirects or later rewrites.
            HttpHeaders.receiveHeaders(cookieJar, r.request().url(), r.headers());
        }
        return r;
    }

    protected abstract Map<String, String> getExtraCookies();


    /**
     * Mirrors stored cookies in cookieMap, keyed by cookieKey, and rewrites the whole preference
     * string on every save or remove.
     */
    private static class SharedPrefsCookiePersistor implements CookiePersistor {

        final String prefsKey = "CP_KEY_COOKIES";
        final String separator = "@";
        PreferenceStore prefs = PreferenceStore.getInstance();
        private final HashMap<String, Cookie> cookieMap = new HashMap<>();

        private static String cookieKey(Cookie c) {
            return (c.secure() ? "https" : "http")
                    + "://"
                    + c.domain()
                    + c.path()
                    + "|"
                    + c.name();
        }

        private void saveCookies(List<Cookie> cookies) {
            if (cookies == null || cookies.isEmpty()) {
                // An empty string is what loadAll treats as "no cookies".
                prefs.putString(prefsKey, "");
                return;
            }
            final String[] serializedCookies = new String[cookies.size()];
            for (int i = 0; i < cookies.size(); i++) {
                serializedCookies[i] = new SerializableCookie().encode(cookies.get(i));
            }
            prefs.putString(prefsKey, StringUtils.join(serializedCookies, separator)
            );
        }

        @Override
        public List<Cookie> loadAll() {
            // Reloading discards the in-memory map and rebuilds it from storage. Entries that
            // decode to null are dropped from both the map and the result.
            cookieMap.clear();

            final List<Cookie> cookies = new ArrayList<>();
            final String savedCookiesString = prefs.getString(prefsKey);
            if (!StringUtils.isEmpty(savedCookiesString)) {
                // The split depends on encoded cookies never containing the "@" separator.
                final String[] savedCookies = savedCookiesString.split(separator);
                for (final String serializedCookie : savedCookies) {
                    final Cookie cookie = new SerializableCookie().decode(serializedCookie);
                    if (cookie != null) {
                        cookieMap.put(cookieKey(cookie), cookie);
                        cookies.add(cookie);
                    }
                }
            }

            return cookies;
        }

        @Override
        public void saveAll(Collection<Cookie> cookies) {
            if (cookies == null || cookies.isEmpty()) {
                return;
            }
            for (Cookie c : cookies) {
                cookieMap.put(cookieKey(c), c);
            }
            // The whole merged set is written back, not just the cookies passed in.
            saveCookies(new ArrayList<>(cookieMap.values()));
        }

        @Override
        public void removeAll(Collection<Cookie> cookies) {
            if (cookies == null || cookies.isEmpty()) {
                return;
            }
            for (Cookie c : cookies) {
                cookieMap.remove(cookieKey(c));
            }
            // An empty remaining map reaches saveCookies as an empty list and stores an empty
            // string.
            saveCookies(new ArrayList<>(cookieMap.values()));
        }
    }
}
