/*
 * Singleton that reads audio and subtitle languages from PreferenceStore keys and writes subtitle
 * font settings there. When no language is stored, the device locale is returned if the caller
 * asks to follow the app language, and null otherwise.
 */
package app.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PreferenceStore;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.system.VendorUtils;

import java.util.Locale;

// Language Preferences
public class LanguagePreferences {

    private static LanguagePreferences instance;

    private Context context;
    private SharedPreferences prefs;

    private LanguagePreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("RED_HOT_VOD", Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance from AppContextHolder's context if init has not run; init only takes
     * effect when no instance exists yet.
     */
    public static LanguagePreferences getInstance() {
        if (instance == null) {
            instance = new LanguagePreferences(AppContextHolder.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (LanguagePreferences.class) {
                if (instance == null) {
                    instance = new LanguagePreferences(context);
                }
            }
        }
    }

    /**
     * @param appLang 是否跟随APP语言，true Audio默认使用APP语言，false Audio默认不使用APP语言
     * @return 返回Audio语言
     */
    public Locale getAudioLanguage(boolean appLang) {
        String lang = PreferenceStore.getInstance().getString("setting_audio_language",
                null);
        if (lang == null) {
            return appLang ? VendorUtils.getLocale(context) : null;
        }

        // The stored string is used whole as the language part; no country is split off, unlike
        // the subtitle path.
        return new Locale(lang);
    }

    public String getAudioLanguageCode() {
        // Passes false, so this returns null whenever no audio language is stored, even though the
        // app has a locale.
        Locale locale = getAudioLanguage(false);
        return locale == null ? null : locale.getLanguage();
    }

    /**
     * @param appLang 是否跟随APP语言，true 字幕默认使用APP语言，false 字幕默认不使用APP语言
     * @return 返回字幕语言
     */
    public Locale getSubtitleLanguage(boolean appLang) {
        String lang = PreferenceStore.getInstance().getString("setting_subtitle_language",
                null);
        if (lang == null) {
            return appLang ? VendorUtils.getLocale(context) : null;
        }
        // LocaleUtils splits forms like "en_US" into language and country and throws
        // IllegalArgumentException on malformed input.
        return org.apache.commons.lang3.LocaleUtils.toLocale(lang);
    }

    public String getSubtitleLanguageCode(boolean appLang) {
        Locale locale = getSubtitleLanguage(appLang);
        return locale == null ? null : locale.getLanguage();
    }

    public boolean isSubtitleEnabled() {
        // Subtitles count as enabled until the preference is explicitly set to false.
        return PreferenceStore.getInstance().getBoolean("setting_subtitle_enable", true);
    }

    /**
     * 字幕字体颜色
     */
    public void setSubtitleFontColor(int color) {
        PreferenceStore.getInstance().putInt("setting_subtitle_font_color", color);
    }

    /**
     * 字幕字体大小
     */
    public void setSubtitleFontSize(int size) {
        PreferenceStore.getInstance().putInt("setting_subtitle_font_size", size);
    }
}
