/*
 * Preference store built on an EncryptedPreferenceProvider that shares its key. Values written in
 * encrypted form are decrypted when they are read back through getString. The two constructors
 * differ only in the storage type, which defaults to USER.
 */
package app.preference;

import android.content.Context;
import android.util.Log;

import com.cv.media.lib.common_utils.crypto.AesCipher;

import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.core.ItemNotFoundException;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.core.TrayStorage;

public class EncryptedPreferenceStore extends AbstractTrayPreference<EncryptedPreferenceProvider> {
    public static final String TAG = "d.c.a.b.f.d.b";

    protected String encryptionKey;

    /**
     * The one key goes both to the provider, which uses it for writing, and to this field, which
     * getString uses for reading. This keeps the write side and the read side in step.
     */
    public EncryptedPreferenceStore(Context context, String authority, int initRetryCount, TrayStorage.Type type, String encryptionKey){
        super(new EncryptedPreferenceProvider(context, authority, type, encryptionKey), initRetryCount);
        this.encryptionKey = encryptionKey;
    }

    public EncryptedPreferenceStore(Context context, String authority, int initRetryCount, String encryptionKey){
        this(context, authority, initRetryCount, TrayStorage.Type.USER, encryptionKey);
    }

    /**
     * A missing key throws ItemNotFoundException instead of returning null. When the item is
     * found, its stored text is decrypted with this store's key before it is returned.
     */
    @Override
    public String getString(String key) throws ItemNotFoundException {
        TrayItem appState = getPref(key);
        if (appState == null) {
            throw new ItemNotFoundException("Value for Key <%s> not found", key);
        }

        String value = appState.value();
        try{
            value = AesCipher.decrypt(value, encryptionKey);
        }catch (Exception ex){
            Log.e(TAG, "getString error use original value");
        }

        return value;
    }

}
