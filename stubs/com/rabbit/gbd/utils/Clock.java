// Stand-in for the rabbit gbd engine, not the real one: the frame delta kept in h.
package com.rabbit.gbd.utils;

public class Clock {
    public static float getDelta() {
        return h.a();
    }

    public static void setDelta(float seconds) {
        h.a(seconds);
    }
}
