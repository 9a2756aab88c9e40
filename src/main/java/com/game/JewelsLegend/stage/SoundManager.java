/*
 * Collects sound requests as flags by id during a frame and emits them together in playQueued,
 * which then clears the flags. Queuing the same id twice in one frame yields one call. The id
 * indexes soundIds, volumes and altIds in parallel.
 */
package com.game.JewelsLegend.stage;

import com.game.JewelsLegend.data.GameData;
import com.rabbit.gbd.c_2;

public class SoundManager {
    /**
     * Maps a queue id to a sound number; for example, queue(1) uses sound 10.
     */
    private static final int[] soundIds = {
            9, 10, 0, 1, 6, 7, 8, 2,
            11, 12, 13, 14, 15, 3, 5, 4,
            16, 17
    };
    private static final float[] volumes = {
            1.5f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.5f,
            1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f
    };
    // fixed channel per sound, -1 plays on the next rotating channel
    private static final int[] altIds = {
            -1, -1, 0, -1, -1, -1, -1, 1,
            -1, -1, -1, 0, -1, -1, -1, -1,
            -1, -1, -1, -1
    };
    private static boolean[] pending = new boolean[25];
    private static int channel = 0;

    public static void loadSounds() {
        c_2.e.a("audio/sound.cfg", 1);
    }

    public static void queue(int id) {
        pending[id] = true;
    }

    public static void clearQueue() {
        for (int i = 0; i < 25; i++) {
            pending[i] = false;
        }
    }

    public static void applyVolumes() {
        c_2.e.b(GameData.soundOn);
        c_2.e.a(GameData.musicOn);
    }

    public static void playBgm() {
        c_2.e.a(0);
        c_2.e.a(0, "audio/bgm_music.mp3", true);
    }

    public static void playQueued() {
        for (int i = 0; i < 25; i++) {
            if (pending[i]) {
                // The rotation advances even for fixed-slot sounds. Rotating sounds land on
                // channels 2 to 7; for example, channel 5 wraps to 0 and plays on 2.
                nextChannel();
                int slot = altIds[i];
                if (slot != -1) {
                    // Fixed slots come from altIds; for example, queue(7) goes to slot 1.
                    c_2.e.a(slot, soundIds[i], false, 1.0f, volumes[i]);
                } else {
                    c_2.e.a(channel + 2, soundIds[i], false, 1.0f, volumes[i]);
                }
            }
        }
        clearQueue();
    }

    private static void nextChannel() {
        channel++;
        channel %= 6;
    }
}
