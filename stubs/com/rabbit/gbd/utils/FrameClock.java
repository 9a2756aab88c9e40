// Stand-in for the rabbit gbd engine, not the real one: the frame delta kept in h.
package com.rabbit.gbd.utils;

public class FrameClock {
    public static float getDelta() {
        return h.a();
    }
}
