// Stand-in for the rabbit gbd engine, not the real one: long names for the engine's parts.
package com.rabbit.gbd;

import android.app.Activity;

import com.rabbit.gbd.app.GameActivity;
import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

public class Engine {
    // atlas is declared first: Renderer's static set-up reads it.
    public static SpriteAtlas atlas = new SpriteAtlas();
    public static SpriteAtlas graphics = atlas;
    public static Renderer renderer = new Renderer();
    /** The Activity (same object as c_2.a). */
    public static Activity context;
    /** The running GameActivity: exit() and the touch mapping toGameX/toGameY. */
    public static GameActivity app;
    public static GameActivity input;
}
