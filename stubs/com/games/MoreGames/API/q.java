// Stand-in for the MoreGames ad SDK, not the real one: the level-end promotion, never loaded.
package com.games.MoreGames.API;

public class q {
    /** How many times d() (show the promotion) was asked for. */
    public static int dRequests;
    /** Answer of f() (promotion ready). */
    public static boolean ready;

    public static void d() {
        dRequests++;
    }

    public static boolean f() {
        return ready;
    }
}
