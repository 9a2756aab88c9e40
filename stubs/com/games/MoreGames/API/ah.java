// Stand-in for the MoreGames ad SDK, not the real one: nothing is loaded, so no promotions.
package com.games.MoreGames.API;

public class ah {
    /** Answer of a() (promotion count). */
    public static int count;

    public static int a() {
        return count;
    }
}
