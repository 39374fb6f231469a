/*
 * Stores the entry activity classes in two static fields that any code can read and that only a
 * Builder's apply fills. Each apply overwrites both fields.
 */
package base.ui.app.nav;

/**
 * The app's entry screens: the launch (splash) activity and the home activity. The application
 * sets them once at start through a Builder; nothing is set until apply() is called.
 */
public class ActivityRoutes {
    /**
     * These are volatile so a route set by apply on one thread is seen by getters on other
     * threads; the two fields are written one after the other, not together.
     */
    private static volatile Class<?> splash;
    private static volatile Class<?> home;

    public static Class<?> getSplash() {
        return splash;
    }

    public static Class<?> getHome() {
        return home;
    }

    public static class Builder {
        private Class<?> splash;
        private Class<?> home;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder splash(Class<?> splash) {
            this.splash = splash;
            return this;
        }

        public Builder home(Class<?> home) {
            this.home = home;
            return this;
        }

        /**
         * Replaces both routes at once, so a screen left unset here becomes null.
         */
        public void apply() {
            ActivityRoutes.splash = splash;
            ActivityRoutes.home = home;
        }
    }
}
