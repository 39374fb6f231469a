package app.cloud.model;

/**
 * Passed as is to registerAccount alongside the login key.
 */
public enum EncryptionType {
    /**
     * password unencrypted;
     */
    UNENCRYPTED,
    /**
     * password encrypted;
     */
    ENCRYPTED
}
