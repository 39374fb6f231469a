/*
 * Stand-in for com.franmontiel.persistentcookiejar.cache.SetCookieCache of the PersistentCookieJar
 * library (1.0.1 API), which no registry serves: a set of cookies where a new cookie replaces the
 * held one with the same name, domain, path, security and host-only flag.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    private static String identity(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|"
                + cookie.secure() + "|" + cookie.hostOnly();
    }

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = identity(cookie);
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        // The iterator walks a copy, so its remove leaves the set unchanged. The library's
        // SetCookieCache iterator deletes the cookie from the set.
        return new ArrayList<>(cookies.values()).iterator();
    }

    /** Removes the cookie from the set; used by the jar when it finds it expired. */
    public void remove(Cookie cookie) {
        cookies.remove(identity(cookie));
    }
}
