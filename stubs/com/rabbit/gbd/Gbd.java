// Stand-in for the rabbit gbd engine, not the real one: asset files and drawing.
package com.rabbit.gbd;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import com.rabbit.gbd.graphics.g2d.SpriteAtlas;

public class Gbd {
    public static Files files = new Files();
    public static SpriteAtlas sprites = Engine.atlas;
    public static SpriteAtlas graphics = Engine.atlas;

    public static class Files {
        /** Opens an asset of the app; runs of '/' count as one ("image//a.png" is "image/a.png"). */
        public InputStream open(String path) {
            try {
                return Engine.context.getAssets().open(path.replaceAll("/+", "/"));
            } catch (IOException ex) {
                throw new UncheckedIOException("asset " + path, ex);
            }
        }
    }
}
