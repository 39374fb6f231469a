/*
 * Produces a Prefs store for a package name and a file name; both shown implementations treat
 * empty arguments as a choice of backend or instance.
 */
package app.prefs;

public interface PrefsProvider {
    Prefs getPrefs(String packageName, String fileName);
}
