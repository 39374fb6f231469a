/*
 * Holds the process-wide player choice in one eagerly built singleton: a default player type and
 * an optional PlayerTypeProvider. Both fields are volatile, so a write on one thread is seen by
 * readers on other threads. resolvePlayerType combines the two for each source.
 */
package com.cv.media.c.player;

/**
 * The player type shared by the play screen and the player core (0 exo, 1 android, 2 ijk), and
 * the provider that may pick another type for a given source.
 */
public class PlayerConfig {
    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private volatile int playerType;
    private volatile PlayerTypeProvider playerTypeProvider;

    public static PlayerConfig getConfig() {
        return INSTANCE;
    }

    public static String getPlayerTypeName(int playerType) {
        switch (playerType) {
            case 0:
                return "exo";
            case 1:
                return "android";
            case 2:
                return "ijk";
            default:
                // An unknown type prints as its number, e.g. 5 gives "5".
                return String.valueOf(playerType);
        }
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPlayerTypeProvider(PlayerTypeProvider provider) {
        this.playerTypeProvider = provider;
    }

    /**
     * Trailers default to exo; the provider, when set, has the last word.
     */
    public int resolvePlayerType(String videoUrl, boolean trailer) {
        int defaultType = trailer ? 0 : playerType;
        // Read into a local once, so a concurrent setPlayerTypeProvider(null) between the null
        // check and the call cannot cause a NullPointerException.
        PlayerTypeProvider provider = playerTypeProvider;
        return provider != null ? provider.resolvePlayerType(videoUrl, defaultType) : defaultType;
    }
}
