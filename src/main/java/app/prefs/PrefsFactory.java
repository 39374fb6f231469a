/*
 * Chooses the backend: a null context gives SharedPrefsProvider, and any other context gives the
 * MMKV-based EngineParams.
 */
package app.prefs;

import android.content.Context;

public class PrefsFactory {
    public static PrefsProvider create(Context context){
        if(context==null){
            return new SharedPrefsProvider();
        }else{
            return new EngineParams(context);
        }
    }
}
