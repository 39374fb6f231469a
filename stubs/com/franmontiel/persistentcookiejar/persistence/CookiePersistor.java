/*
 * Stand-in for com.franmontiel.persistentcookiejar.persistence.CookiePersistor of the
 * PersistentCookieJar library (1.0.1 API), which no registry serves: the store a jar reads its
 * cookies from and writes them back to.
 */
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
}
