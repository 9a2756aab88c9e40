// Stand-in for the rabbit gbd engine, not the real one: short names the game uses for the engine's parts.
package com.rabbit.gbd;

import android.app.Activity;

import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

public class c_2 {
    /** The Activity (same object as Engine.context). */
    public static Activity a;
    /** Audio. */
    public static Audio e = new Audio();
    /** Drawing (same object as Gbd.sprites, Gbd.graphics, Renderer.images, Engine.atlas, Engine.graphics). */
    public static SpriteAtlas f = Engine.atlas;
}
