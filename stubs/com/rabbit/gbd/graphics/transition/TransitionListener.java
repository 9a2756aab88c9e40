// Stand-in for the rabbit gbd engine, not the real one: told when a fade ends.
package com.rabbit.gbd.graphics.transition;

public interface TransitionListener {
    void onFadeIn();

    void onFadeOut();
}
