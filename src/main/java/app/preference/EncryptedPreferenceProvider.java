/*
 * Storage layer that encrypts scalar preference values with AesCipher, using the key given at
 * construction, before passing them to the content-provider storage. Null and values of any other
 * type go to the parent unchanged. EncryptedPreferenceStore creates one of these with the same key
 * and decrypts the values on read.
 */
package app.preference;

import android.content.Context;
import android.util.Log;

import com.cv.media.lib.common_utils.crypto.AesCipher;

import net.grandcentrix.tray.core.TrayStorage;
import net.grandcentrix.tray.provider.ContentProviderStorage;

public class EncryptedPreferenceProvider extends ContentProviderStorage {
    private static final String TAG = "d.c.a.b.f.d.a";

    private String encryptionKey;
    /**
     * The key is kept as given and used for every later put. It is not checked here.
     */
    public EncryptedPreferenceProvider(final Context context, final String name, TrayStorage.Type type, String encryptionKey) {
        super(context, name, type);
        this.encryptionKey = encryptionKey;
    }

    @Override
    public void put(String module, String key, Object value) {

        // Null goes straight to the parent. Without this branch, String.valueOf below would turn
        // it into the text "null".
        if(value == null){
            super.put(module, key, null);
            return;
        }

        //只对一下类型进行加解密
        if(value instanceof String ||
                value instanceof Integer ||
                value instanceof Long ||
                value instanceof Float ||
                value instanceof Boolean ||
                value instanceof Double){

            // Scalars are stored as text before encryption. For example, Integer 42 becomes "42"
            // and Boolean.TRUE becomes "true", so a reader gets back text, not the original type.
            String strVal = String.valueOf(value);

            try{
                strVal = AesCipher.encrypt(strVal, encryptionKey);
            }catch (Exception ex){
                Log.e(TAG, "put error,use original value");
            }

            super.put(module, key, strVal);

        }else{
            super.put(module, key, value);
        }

    }
}
