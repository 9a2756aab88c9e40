// Stand-in for the rabbit gbd engine, not the real one: keeps the flag the game sets.
package com.rabbit.gbd.utils;

public class EngineFlags {
    public static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
