package app.preference;

import android.content.Context;
import android.util.Log;

import com.cv.media.lib.common_utils.crypto.AesCipher;

import j.a.a.b.i_2;
import net.grandcentrix.tray.provider.a_2;

/**
 * Stores values through the parent with the listed simple types encrypted first; all other values
 * pass through as they are.
 */
public class EncryptedPreferenceProvider extends a_2 {
    private static final String TAG = "d.c.a.b.f.d.a";

    private String encryptionKey;
    public EncryptedPreferenceProvider(final Context context, final String name, i_2.a_2 type, String encryptionKey) {
        super(context, name, type);
        this.encryptionKey = encryptionKey;
    }

    @Override
    public void g(String module, String key, Object value) {

        // A null value is handed on unchanged, since there is nothing to encrypt.
        if(value == null){
            super.g(module, key, null);
            return;
        }

        //只对一下类型进行加解密
        if(value instanceof String ||
                value instanceof Integer ||
                value instanceof Long ||
                value instanceof Float ||
                value instanceof Boolean ||
                value instanceof Double){

            // Every supported type is turned into text first, so Integer 5 and String "5" give the
            // same cipher text.
            String strVal = String.valueOf(value);

            try{
                strVal = AesCipher.encrypt(strVal, encryptionKey);
            }catch (Exception ex){
                Log.e(TAG, "put error,use original value");
            }

            super.g(module, key, strVal);

        }else{
            super.g(module, key, value);
        }

    }
}
