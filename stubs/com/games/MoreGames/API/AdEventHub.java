// Stand-in for the MoreGames ad SDK, not the real one: nothing is loaded, so there are no ads.
package com.games.MoreGames.API;

public class AdEventHub {
    /** Answer of getAdCount. */
    public static int adCount;

    public static int getAdCount() {
        return adCount;
    }
}
