// Stand-in for the rabbit gbd engine, not the real one: holds the frame delta, in seconds.
// Clock and FrameClock read and replace this same value.
package com.rabbit.gbd.utils;

public class h {
    private static float delta;

    public static float a() {
        return delta;
    }

    /** Replaces the delta for the rest of the frame (the frame loop also sets it). */
    public static void a(float seconds) {
        delta = seconds;
    }
}
