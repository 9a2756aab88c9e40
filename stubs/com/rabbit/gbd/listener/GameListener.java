// Stand-in for the rabbit gbd engine, not the real one: what the engine calls on the game.
package com.rabbit.gbd.listener;

import javax.microedition.khronos.opengles.GL10;

public interface GameListener {
    void init();

    void loadTextures(GL10 gl, int width, int height);

    void onInitGame();

    void tick();

    void onWindowMinimized();

    void onWindowRestored();
}
