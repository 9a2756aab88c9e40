// Stand-in for the rabbit gbd engine's audio, not the real one: nothing is heard, it only keeps
// the switches and what would play.
package com.rabbit.gbd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Audio {
    public boolean soundOn = true;
    public boolean musicOn = true;
    /** Sound config given to a(String, int), and its number. */
    public String soundConfig;
    public int soundConfigArg;
    /** Music now playing, by channel. */
    public final Map<Integer, String> music = new HashMap<>();
    /** Every music file started (while music was on), in order. */
    public final List<String> playedMusic = new ArrayList<>();
    /** Every sound id played (while sound was on), in order. */
    public final List<Integer> playedSounds = new ArrayList<>();

    /** Sets the sound switch. */
    public void b(boolean on) {
        soundOn = on;
    }

    /** Reads the sound switch. */
    public boolean b() {
        return soundOn;
    }

    /** Sets the music switch. */
    public void a(boolean on) {
        musicOn = on;
    }

    /** Reads the music switch. */
    public boolean a() {
        return musicOn;
    }

    /** Loads the sound config. */
    public void a(String file, int arg) {
        soundConfig = file;
        soundConfigArg = arg;
    }

    /** Starts music on a channel. */
    public void a(int channel, String file, boolean loop) {
        if (musicOn) {
            music.put(channel, file);
            playedMusic.add(file);
        }
    }

    /** Stops a channel. */
    public void a(int channel) {
        music.remove(channel);
    }

    /** Plays a sound. */
    public void a(int channel, int soundId, boolean loop, float rate, float volume) {
        if (soundOn) {
            playedSounds.add(soundId);
        }
    }
}
