/*
 * Opens an HTTP stream to an encrypted file and returns it already decrypted with AES counter
 * mode, starting at any byte offset. getMegaHeaders aligns the Range request down to a 16-byte
 * block boundary. openDecryptedStream builds the counter cipher for that position and then
 * discards the leading bytes before the requested offset. The caller owns the returned stream, and
 * closing it also closes the connection's input stream.
 */
package com.cv.media.m.player.util;

import com.cv.media.lib.common_utils.crypto.AesCtrCipher;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class MegaFileStream {
    private static final String LOG_TAG = "d";

    public static Map<String, String> getMegaHeaders(long position) {
        long ctr_target = 0;

        // The offset is rounded down to a 16-byte block: 100 becomes 96, so the header is
        // "bytes=96-". Position 0 sends no Range header and fetches the whole file.
        long pos = (position) - (position % 16);
        ctr_target = pos;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0");
        headers.put("Connection", "Keep-Alive");
        if (position > 0) {
            headers.put("Range", String.format("bytes=%d-", ctr_target));
        }

        return headers;

    }

    /**
     * The read timeout is 60 seconds. getResponseCode forces the request to be sent before the
     * stream is read. The key string is decoded, and a counter cipher is created for the requested
     * position.
     */
    public static InputStream openDecryptedStream(String url, String fileKey, long position) throws IOException {
        Logger.infoFormat(LOG_TAG, "file url %s", url);
        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(URI.create(url).toURL().openConnection());
        connection.setRequestMethod("GET");
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setReadTimeout(60000);
        // Add headers to connection.
        Map<String, String> headers = getMegaHeaders(position);
        for (String nameItem : headers.keySet()) {
            connection.setRequestProperty(nameItem, headers.get(nameItem));
        }

        connection.connect();
        connection.getResponseCode();
        InputStream inputStream = connection.getInputStream();
        byte[] key = AesCtrCipher.getInstance().decodeString(fileKey);
        Cipher cipher = AesCtrCipher.getInstance().createCounterCipher(key, position);
        CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
        // The response starts at the block boundary, so the bytes before the offset are read and
        // dropped. For position 100, 4 decrypted bytes are skipped and the next read returns byte
        // 100. The loop stops early at end of stream.
        long skipSize = position % 16;
        if (skipSize > 0) {
            for (int i = 0; i < skipSize; i++) {
                if (cipherInputStream.read() == -1)
                    break;
            }
        }
        return cipherInputStream;
    }
}
