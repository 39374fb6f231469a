/*
 * Stand-in for com.franmontiel.persistentcookiejar.cache.CookieCache of the PersistentCookieJar
 * library (1.0.1 API), which no registry serves: the in-memory cookie set of a jar.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {

    /** Adds the cookies, each replacing a held one with the same name, domain, path and security. */
    void addAll(Collection<Cookie> cookies);
}
