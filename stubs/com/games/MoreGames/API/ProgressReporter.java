// Stand-in for the MoreGames ad SDK, not the real one: progress reports are kept, not sent.
package com.games.MoreGames.API;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ProgressReporter {
    /** Answer of isAvailable. */
    public static boolean available = true;
    /** Every id reported, in order. */
    public static final List<String> reported = new ArrayList<>();

    public static boolean isAvailable(Activity activity) {
        return available;
    }

    public static void report(Activity activity, String id) {
        reported.add(id);
    }
}
