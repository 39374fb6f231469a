package com.mm.droid.livetv.view.sloading;

/**
 * Animation styles of {@link SLoadingView}.
 */
public enum LoadingStyle {
    /**
     * Dots that move across in turn.
     */
    TRANSLATE_CIRCLE
}
