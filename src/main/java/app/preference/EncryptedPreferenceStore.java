package app.preference;

import android.content.Context;
import android.util.Log;

import com.cv.media.lib.common_utils.crypto.AesCipher;

import j.a.a.b.a_2;
import j.a.a.b.b_2;
import j.a.a.b.f_2;
import j.a.a.b.i_2;

/**
 * Store whose provider encrypts on write and whose string read decrypts on the way back.
 */
public class EncryptedPreferenceStore extends a_2<EncryptedPreferenceProvider> {
    public static final String TAG = "d.c.a.b.f.d.b";

    protected String encryptionKey;

    public EncryptedPreferenceStore(Context context, String authority, int initRetryCount, i_2.a_2 type, String encryptionKey){
        super(new EncryptedPreferenceProvider(context, authority, type, encryptionKey), initRetryCount);
        this.encryptionKey = encryptionKey;
    }

    /**
     * Same as the full constructor, with the USER type.
     */
    public EncryptedPreferenceStore(Context context, String authority, int initRetryCount, String encryptionKey){
        this(context, authority, initRetryCount, i_2.a_2.USER, encryptionKey);
    }

    @Override
    public String p(String key) throws b_2 {
        f_2 appState = b(key);
        if (appState == null) {
            // A missing key throws rather than returning null, so callers can fall back to a
            // default.
            throw new b_2("Value for Key <%s> not found", key);
        }

        String value = appState.a();
        try{
            value = AesCipher.decrypt(value, encryptionKey);
        }catch (Exception ex){
            Log.e(TAG, "getString error use original value");
        }

        return value;
    }

}
