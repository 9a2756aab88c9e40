// Stand-in for the MoreGames ad SDK, not the real one: keeps the visibility the game asks for.
package com.games.MoreGames.API;

public class MoreGamesLauncher {
    /** Last value given to setVisible, or null if never set. */
    public static Boolean visible;

    public static void setVisible(boolean on) {
        visible = on;
    }
}
