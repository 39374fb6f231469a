/*
 * Stand-in for com.ijiami.JMEncryptBox, the native licensed encryption engine, which no registry
 * serves. Its cipher lives in native code bound to a licence, so this stand-in binds no licence
 * (setLicenseKey answers a failed status) and refuses to encrypt or decrypt.
 */
package com.ijiami;

public final class JMEncryptBox {

    /** Status code the engine answers when a licence key is bound. */
    public static final int STATUS_OK = 1;
    /** Status code the engine answers when it cannot bind the licence key. */
    public static final int STATUS_FAIL = 0;

    private JMEncryptBox() {
    }

    public static Result setLicenseKey(String licenseKey) {
        return new Result(STATUS_FAIL, null);
    }

    public static String encryptToBase64(String text, int mode) {
        throw new IllegalStateException("encryption engine not available");
    }

    public static Result decryptFromBase64(String text, int mode) {
        throw new IllegalStateException("encryption engine not available");
    }

    /** Outcome of an engine call: a status code and, for decryption, the text. */
    public static final class Result {
        private final int statusCode;
        private final String text;

        Result(int statusCode, String text) {
            this.statusCode = statusCode;
            this.text = text;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getText() {
            return text;
        }
    }
}
