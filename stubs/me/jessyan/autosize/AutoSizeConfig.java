/*
 * Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize, which no registry the build
 * reaches serves). Only the called members: the global adaptation settings, read by
 * AutoSizeCompat. The library's automatic adaptation of every page (installed by its own content
 * provider) is not reproduced; callers adapt through AutoSizeCompat.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {

    private static volatile AutoSizeConfig sInstance;

    private boolean customFragment;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    /** Whether fragments implementing CustomAdapt are adapted with their own design size. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        // Only stored, since nothing here adapts fragments, whereas AndroidAutoSize then adapts
        // each fragment through its lifecycle callbacks.
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }
}
