/*
 * Holds four immutable credential strings and decides whether they are still usable. Instances act
 * as values: equals and hashCode both use all four fields, and copy builds a new instance instead
 * of changing this one. isExpired compares the stored timestamp with the clock from UserIdentity
 * and treats anything within five minutes of expiry as already expired.
 */
package com.cv.media.lib.imdb.model;

import com.cv.media.lib.common_utils.time.UserIdentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class ZuluTemporaryCredentials  {
    private final String accessKeyId;
    private final String expirationTimeStamp;
    private final String secretAccessKey;
    private final String sessionToken;

    public ZuluTemporaryCredentials() {
        this("", "", "", "");
    }

    /**
     * Takes its arguments in the constructor's order (key id, secret, token, expiry), which
     * differs from the field declaration order; swapping two of them still compiles.
     */
    public final ZuluTemporaryCredentials copy(String accessKeyId, String secretAccessKey, String sessionToken, String expirationTimeStamp) {
        return new ZuluTemporaryCredentials(accessKeyId, secretAccessKey, sessionToken, expirationTimeStamp);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ZuluTemporaryCredentials)) {
            return false;
        }
        ZuluTemporaryCredentials zuluTemporaryCredentials = (ZuluTemporaryCredentials) obj;
        // Two instances are equal when all four strings match, with nulls matching nulls. hashCode
        // uses the same fields, so equal objects hash alike.
        return new EqualsBuilder().append(getAccessKeyId(), zuluTemporaryCredentials.getAccessKeyId()).append(getSecretAccessKey(), zuluTemporaryCredentials.getSecretAccessKey()).append(getSessionToken(), zuluTemporaryCredentials.getSessionToken()).append(getExpirationTimeStamp(), zuluTemporaryCredentials.getExpirationTimeStamp()).isEquals();
    }

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getExpirationTimeStamp() {
        return this.expirationTimeStamp;
    }

    public String getSecretAccessKey() {
        return this.secretAccessKey;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    /**
     * Folds the field hashes as ((a*31 + s)*31 + t)*31 + e, with null counting as 0. With every
     * hash equal to 1 this gives 31, 992, 30783 and finally 30784; int overflow wraps silently.
     */
    public int hashCode() {
        String accessKeyId = getAccessKeyId();
        int expirationHash = 0;
        int hash = (accessKeyId != null ? accessKeyId.hashCode() : 0) * 31;
        String secretAccessKey = getSecretAccessKey();
        int hashWithSecret = (hash + (secretAccessKey != null ? secretAccessKey.hashCode() : 0)) * 31;
        String sessionToken = getSessionToken();
        int hashWithSession = (hashWithSecret + (sessionToken != null ? sessionToken.hashCode() : 0)) * 31;
        String expirationTimeStamp = getExpirationTimeStamp();
        if (expirationTimeStamp != null) {
            expirationHash = expirationTimeStamp.hashCode();
        }
        return hashWithSession + expirationHash;
    }

    public boolean isExpired() {
        try {
            // Expired means now is at or past the expiry minus five minutes. For an expiry of
            // 12:00:00 this returns false at 11:54:59 and true from 11:55:00 on. The pattern needs
            // the literal T and Z, and any timestamp that fails to parse counts as expired.
            return UserIdentity.getInstance().currentTimeMillis() >= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(this.expirationTimeStamp).getTime() - TimeUnit.MINUTES.toMillis(5);
        } catch (ParseException e) {
            return true;
        }
    }

    public String toString() {
        return "ZuluTemporaryCredentials{accessKeyId='" + this.accessKeyId + "', expirationTimeStamp='" + this.expirationTimeStamp + "', secretAccessKey='" + this.secretAccessKey + "', sessionToken='" + this.sessionToken + "'}";
    }

    public ZuluTemporaryCredentials(String accessKeyId, String secretAccessKey, String sessionToken, String expirationTimeStamp) {
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
        this.sessionToken = sessionToken;
        this.expirationTimeStamp = expirationTimeStamp;
    }
}
