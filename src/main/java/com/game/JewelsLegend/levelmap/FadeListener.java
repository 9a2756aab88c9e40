/*
 * Keeps the two GameState fade flags opposite after each finished transition. Scenes poll
 * fadeOutDone before switching, and a completed fade-out also unloads texture slots 0 and 1.
 */
package com.game.JewelsLegend.levelmap;

import com.game.JewelsLegend.data.GameState;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionListener;

class FadeListener implements TransitionListener {
    final SceneController owner;

    FadeListener(SceneController owner) {
        this.owner = owner;
    }

    @Override
    public void onFadeIn() {
        GameState.fadeInDone = true;
        GameState.fadeOutDone = false;
    }

    @Override
    public void onFadeOut() {
        GameState.fadeOutDone = true;
        GameState.fadeInDone = false;
        Engine.graphics.unloadTexture(0);
        Engine.graphics.unloadTexture(1);
    }
}
