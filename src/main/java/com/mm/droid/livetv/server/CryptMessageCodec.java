/*
 * Converts requests to CryptPacket and packets back into responses. A request is serialized with
 * Gson; with an empty prot the JSON is the payload as it stands, otherwise it is transformed by
 * CryptoKeys, AES-encrypted to Base64 with two lazily loaded key strings, and signed. Decoding
 * reverses the AES step when the packet has a prot, gunzips for prot values ordered at or after
 * ACM21, and then parses into the requested class.
 */
package com.mm.droid.livetv.server;

import android.text.TextUtils;
import android.util.Base64;

import app.core.AesCrypto;
import app.core.CryptoKeys;

import com.google.gson.Gson;
import com.mm.droid.livetv.model.BaseRequest;
import com.mm.droid.livetv.model.BaseResponse;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.util.GzipUtils;
import timber.log.Timber;

/**
 * Encode request and decode response
 */
public class CryptMessageCodec {

    /**
     * Loaded on first use by getFirstKey and then kept for the life of the process; secondKey
     * works the same way through getSecondKey.
     */
    private static String firstKey;

    private static String secondKey;

    /**
     * Whether to encrypt is decided by the request's own prot field; any failure in the encrypt
     * branch becomes IllegalStateException, which callEncrypted turns into an Observable error.
     */
    public static CryptPacket encodeRequest(final BaseRequest request, byte[] initialKey) {

        final Gson gson = new Gson();
        final String payload = gson.toJson(request);
        final String prot = request.getProt();
        final CryptPacket cryptPacket = new CryptPacket();

        if (TextUtils.isEmpty(prot)) {
            cryptPacket.setPayload(payload);
        } else {
            try {
                // The first key is URL-safe Base64 text decoded to raw bytes, while the second
                // key's string bytes are passed as they are, in the platform charset.
                String encPayload = AesCrypto.encryptToBase64(
                        CryptoKeys.INSTANCE.encryptString(payload),
                        Base64.decode(getFirstKey(), Base64.NO_WRAP | Base64.URL_SAFE),
                        getSecondKey().getBytes()
                );
                // The signature covers the Base64 ciphertext, not the plain JSON.
                String signature = CryptoKeys.INSTANCE.sign(encPayload);
                cryptPacket.setPayload(encPayload);
                cryptPacket.setSignature(signature);
            } catch (Exception exception) {
                throw new IllegalStateException("encrypt request error", exception);
            }
        }
        return cryptPacket;
    }

    /**
     * If decryptString throws, the field stays null and the next call tries to load it again.
     */
    private static String getSecondKey() {
        if (secondKey == null) {
            synchronized (CryptMessageCodec.class) {
                if (secondKey == null) {
                    try {
                        secondKey = CryptoKeys.INSTANCE.decryptString("ETZ+3RyzsShCYqtdlaSdUkA7yH8po1VeyRpL4pbnnNP/LPH7olpiKPYY7ipFJT0JRAw=");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return secondKey;
    }

    private static String getFirstKey() {
        if (firstKey == null) {
            synchronized (CryptMessageCodec.class) {
                if (firstKey == null) {
                    try {
                        firstKey = CryptoKeys.INSTANCE.decryptString("MkeMmLg2fqx6GZp71nKp3GhCZpSB01ehsQeAH6G6qjBh0zA19TLEQ4W+WAkOyhwcRKI=");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return firstKey;
    }

    /**
     * Decryption runs only when the packet's prot is non-empty, and any failure in it becomes
     * IllegalStateException.
     */
    public static BaseResponse decodeResponse(final CryptPacket cryptPacket, final Class<? extends BaseResponse> responseClass, byte[] initialKey) {
        String payload = cryptPacket.getPayload();
        final String prot = cryptPacket.getProt();
        try {
            if (!TextUtils.isEmpty(cryptPacket.getProt())) {
                payload = CryptoKeys.INSTANCE.decryptString(new String(AesCrypto.decrypt(
                                Base64.decode(payload, Base64.NO_WRAP | Base64.URL_SAFE),
                                Base64.decode(getFirstKey(), Base64.NO_WRAP | Base64.URL_SAFE),
                                getSecondKey().getBytes())
                        )

                );
            }
        } catch (Exception e) {
            throw new IllegalStateException("decrypt response error", e);
        }
        final Gson gson = new Gson();
        // >= "ACM21"
        if (prot != null && "ACM21".compareTo(prot) <= 0) {
            try {
                // A decompression failure is only logged, and the payload is then parsed as it
                // stood.
                payload = GzipUtils.decompress(payload);
            } catch (final Exception exception) {
                Timber.e(exception, "uncompress response error");
            }
        }
        return gson.fromJson(payload, responseClass);
    }
}
