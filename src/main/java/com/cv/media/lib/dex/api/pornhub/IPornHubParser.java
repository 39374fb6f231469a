/*
 * Separates reading the site into url building (getByPage, getFullUrl, isYouPornUrl) and two
 * fetch-and-parse calls that return the pojo types. The parse calls declare I/O and TLS setup
 * exceptions, so callers must handle a failed read. Any implementation of this interface can stand
 * in for another.
 */
package com.cv.media.lib.dex.api.pornhub;

import com.cv.media.lib.dex.api.pornhub.pojo.PageList;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubPlayUrl;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Reads the adult video site: listing pages and the play urls of one video. The built-in parser
 * is app.pornhub.PornHubParserImpl; a dex plugin may bring a newer one under the same interface.
 */
public interface IPornHubParser {

    /** The listing url for the given page number. */
    String getByPage(String url, int page);

    /** A site-relative link made absolute; null for an empty link. */
    String getFullUrl(String url);

    boolean isYouPornUrl(String url);

    PageList parsePageList(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException;

    PornHubPlayUrl parsePlayUrl(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException;
}
