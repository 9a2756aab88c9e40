// Stand-in for the rabbit gbd engine's drawing, not the real one. Nothing is painted and no art is
// read: each draw call adds one entry to SpriteAtlas.draws (emptied at the start of every frame),
// textures and sprite sets are only remembered, and fades are timed on the frame delta.
package com.rabbit.gbd.graphics.g2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.rabbit.gbd.graphics.transition.TransitionListener;
import com.rabbit.gbd.graphics.transition.TransitionType;

public class SpriteAtlas {
    /** One draw call: sprite id, position, layer. */
    public static final class Draw {
        public final int id;
        public final float x, y;
        public final int layer;

        public Draw(int id, float x, float y, int layer) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.layer = layer;
        }

        @Override
        public String toString() {
            return "Draw(" + id + ", " + x + ", " + y + ", layer " + layer + ")";
        }
    }

    /** What the current frame has drawn, in order. */
    public static final List<Draw> draws = new ArrayList<>();

    /** Every sprite's box, in pixels; there is no art to measure. */
    public static final int SIZE = 40;

    /** Loaded textures: slot -> file, and slot -> the third loadTexture value. */
    public final Map<Integer, String> textures = new HashMap<>();
    public final Map<Integer, Integer> textureArgs = new HashMap<>();
    public String spriteFile;
    public int spriteSet = -1;
    public int resumeCount;

    public TransitionListener transitionListener;
    /** The running fade, or null. */
    public TransitionType transition;
    public int transitionLayer;
    public float transitionSeconds;
    public float transitionElapsed;

    private static void add(int id, float x, float y, int layer) {
        draws.add(new Draw(id, x, y, layer));
    }

    // ---- drawing, under the names the game uses ----

    public void c(int id, float x, float y, int layer) {
        add(id, x, y, layer);
    }

    public void a(int id, float x, float y, int layer) {
        add(id, x, y, layer);
    }

    public void a(int id, float x, float y, int layer, float r, float g, float b, float alpha,
            float scaleX, float scaleY, float angle, boolean flipX, boolean flipY) {
        add(id, x, y, layer);
    }

    public void draw(int id, float x, float y, int layer) {
        add(id, x, y, layer);
    }

    public void draw(int id, float x, float y, int layer, float r, float g, float b, float alpha,
            float scaleX, float scaleY, float angle, boolean flipX, boolean flipY) {
        add(id, x, y, layer);
    }

    public void drawPlain(int id, float x, float y, int layer) {
        add(id, x, y, layer);
    }

    public void drawImage(int id, float x, float y, int layer) {
        add(id, x, y, layer);
    }

    public void drawImageTransformed(int id, float x, float y, int layer, float r, float g, float b,
            float alpha, float scaleX, float scaleY, float angle, boolean flipX, boolean flipY) {
        add(id, x, y, layer);
    }

    public void drawWithSize(int id, float x, float y, int layer, float width, float height, float r,
            float g, float b, float alpha, float scaleX, float scaleY, float angle, boolean flipX,
            boolean flipY) {
        add(id, x, y, layer);
    }

    public void drawSprite(int id, float x, float y, int layer) {
        add(id, x, y, layer);
    }

    /**
     * Hit test: true when (touchX, touchY) lies in the sprite's SIZE x SIZE box centred on (x, y),
     * widened by the margins on the left, top, right and bottom.
     */
    public boolean a(int touchX, int touchY, int marginLeft, int marginTop, int marginRight,
            int marginBottom, int sprite, int x, int y) {
        int half = SIZE / 2;
        return touchX >= x - half - marginLeft && touchX <= x + half + marginRight
                && touchY >= y - half - marginTop && touchY <= y + half + marginBottom;
    }

    // ---- sprite frame regions (no art: a fixed box) ----

    public int getX1(int id) {
        return 0;
    }

    public int getY1(int id) {
        return 0;
    }

    public int getX2(int id) {
        return SIZE;
    }

    public int getY2(int id) {
        return SIZE;
    }

    public int getWidth(int id) {
        return SIZE;
    }

    public int getHeight(int id) {
        return SIZE;
    }

    // ---- textures and sprite sets (remembered only) ----

    public void loadTexture(String file, int slot, int arg) {
        textures.put(slot, file);
        textureArgs.put(slot, arg);
    }

    public void unloadTexture(int slot) {
        textures.remove(slot);
        textureArgs.remove(slot);
    }

    public boolean isReady(int slot) {
        return textures.containsKey(slot);
    }

    public void loadSprites(String file) {
        spriteFile = file;
    }

    public void useSpriteSet(int set) {
        spriteSet = set;
    }

    public void resume() {
        resumeCount++;
    }

    // ---- fades ----

    public void setTransitionListener(TransitionListener listener) {
        transitionListener = listener;
    }

    /** Starts a fade lasting the given seconds of frame delta; replaces a running one. */
    public void startTransition(TransitionType type, int layer, float seconds) {
        transition = type;
        transitionLayer = layer;
        transitionSeconds = seconds;
        transitionElapsed = 0f;
    }

    /** Called by the frame loop: advances the running fade and reports its end to the listener. */
    public void advanceTransition(float delta) {
        if (transition == null) {
            return;
        }
        transitionElapsed += delta;
        if (transitionElapsed < transitionSeconds) {
            return;
        }
        TransitionType done = transition;
        transition = null;
        if (transitionListener != null) {
            if (done == TransitionType.FadeInFromBlack) {
                transitionListener.onFadeIn();
            } else {
                transitionListener.onFadeOut();
            }
        }
    }
}
