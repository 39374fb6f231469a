/*
 * Wraps an input stream in a decrypting stream when a key is present and passes it through
 * unchanged otherwise. createForKey decodes a string key through AesCtrCipher and hands the bytes
 * to createWithKey. The anonymous subclass it returns keeps the key in a mutable field that setKey
 * can replace later. Each decorateInputStream call builds a fresh counter cipher from that key and
 * the given start position.
 */
package app.stream.proxy;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;

import app.log.Logger;
import app.proxy.stream.DecryptingInputStream;
import com.cv.media.lib.common_utils.crypto.AesCtrCipher;
import org.apache.commons.lang3.StringUtils;

public abstract class StreamDecorator {

    private static final String TAG = "e";

    public static StreamDecorator createForKey(String decodeKey, int blockSize) {
        byte[] key = null;
        // A null or empty decodeKey leaves key null, so every decorated stream is returned
        // undecrypted.
        if (!StringUtils.isEmpty(decodeKey)) {
            key = AesCtrCipher.getInstance().decodeString(decodeKey);
        }
        return createWithKey(key, blockSize);
    }

    public static StreamDecorator createWithKey(byte[] key, int blockSize) {
        return new StreamDecorator() {
            private byte[] decodeKey = key;

            @Override
            public InputStream decorateInputStream(long startPos, InputStream inputStream) {
                if (decodeKey != null) {
                    // Building the cipher per call from startPos gives each stream, including one
                    // opened at a later offset, its own counter.
                    Cipher counterCipher = AesCtrCipher.getInstance().createCounterCipher(decodeKey, startPos);
                    return new DecryptingInputStream(inputStream, counterCipher, blockSize);
                }

                Logger.error(TAG, "DecorateServerInputStreamFactory.decorateInputStream: decodeKey is null");
                return inputStream;
            }

            @Override
            public void setKey(String decodeKeyStr) {
                // An empty string only logs an error and keeps whatever key was set before.
                if (!StringUtils.isEmpty(decodeKeyStr)) {
                    decodeKey = AesCtrCipher.getInstance().decodeString(decodeKeyStr);
                } else {
                    Logger.error(TAG, "try to set decodeKey attribute, but decodeKey value is empty");
                }
            }

            @Override
            public int getBlockSize() {
                return 16;
            }
        };
    }

    public abstract InputStream decorateInputStream(long serverStartOffset, InputStream inputStream) throws IOException;

    public abstract void setKey(String encodedKey);

    public abstract int getBlockSize();
}
