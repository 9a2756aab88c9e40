// Stand-in for the rabbit gbd engine, not the real one: keeps the values it is configured with.
package com.rabbit.gbd;

import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

public class Renderer {
    public static SpriteAtlas images = Engine.atlas;

    /** The three values of the last configure call, or null before any. */
    public int[] config;

    public void configure(int first, int second, int third) {
        config = new int[] {first, second, third};
    }
}
