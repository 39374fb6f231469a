/*
 * Builds SharedPreferences-based stores and ignores packageName: an empty or null file name gives
 * the app's private "VALOR_MFC" SharedPreferences wrapped in SharedPreferenceStore, and any other
 * name gives an EncryptedPreferenceStore for that file wrapped in ClientListener.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.preference.EncryptedPreferenceStore;

import com.cv.media.lib.common_utils.provider.AppContextHolder;

public class SharedPrefsProvider implements PrefsProvider{
    @Override
    public Prefs getPrefs(String packageName, String fileName){
        if (TextUtils.isEmpty(fileName)) {
            // Each call wraps a new SharedPreferenceStore around the named preferences file.
            return new SharedPreferenceStore(AppContextHolder.getContext().getSharedPreferences("VALOR_MFC", Context.MODE_PRIVATE));
        }else{
            return new ClientListener(new EncryptedPreferenceStore(AppContextHolder.getContext(), "user",
                    1, fileName));
        }
    }
}
