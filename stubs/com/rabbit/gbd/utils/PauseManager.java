// Stand-in for the rabbit gbd engine, not the real one: keeps whether everything is paused.
package com.rabbit.gbd.utils;

public class PauseManager {
    public static boolean paused;

    public static void pauseAll() {
        paused = true;
    }

    public static void resumeAll() {
        paused = false;
    }
}
