/*
 * Base of the singleton preference stores; each subclass constructor picks a backend through
 * PrefsFactory and installs it with setDelegate. Every accessor dereferences delegate directly, so
 * it must be set before any call, and replacing it later sends all subsequent calls to the new
 * store.
 */
package app.prefs;

/*
 * Forwards every call to the wrapped store.
 * */
public abstract class EngineConfig implements Prefs {
    /**
     * Package-private and set only through setDelegate.
     */
    Prefs delegate;

    public void setDelegate(Prefs delegate) {
        this.delegate = delegate;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.delegate.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return this.delegate.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.delegate.getLong(key, defValue);
    }

    public String getString(String key) {
        return this.delegate.getString(key);
    }

    public void putBoolean(String key, boolean value) {
        this.delegate.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        this.delegate.putInt(key, value);
    }

    public void putLong(String key, long value) {
        this.delegate.putLong(key, value);
    }

    public void putString(String key, String value) {
        this.delegate.putString(key, value);
    }

    public void remove(String key) {
        this.delegate.remove(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return this.delegate.getString(key, defaultValue);
    }
}
