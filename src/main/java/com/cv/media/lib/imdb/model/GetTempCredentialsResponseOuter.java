/*
 * Wraps one credentials object that is fixed at construction and returned by getResource. The
 * no-argument constructor supplies one whose four values are empty strings.
 */
package com.cv.media.lib.imdb.model;

public class GetTempCredentialsResponseOuter {
    private final ZuluTemporaryCredentials resource;

    public GetTempCredentialsResponseOuter() {
        this(new ZuluTemporaryCredentials());
    }

    public final ZuluTemporaryCredentials getResource() {
        return this.resource;
    }

    public GetTempCredentialsResponseOuter(ZuluTemporaryCredentials zuluTemporaryCredentials) {
        this.resource = zuluTemporaryCredentials;
    }
}
