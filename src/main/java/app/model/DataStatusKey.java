/*
 * Fixed set of status keys covering notices, ad placements and first screen.
 */
package app.model;

public enum DataStatusKey {
    NOTICE, AD_BUFFER, AD_PAUSE, AD_SCREENSAVER, AD_BEFORE_PLAY, FIRST_SCREEN
}
