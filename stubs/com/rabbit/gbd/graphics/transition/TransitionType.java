// Stand-in for the rabbit gbd engine, not the real one: the fades the game starts.
package com.rabbit.gbd.graphics.transition;

public enum TransitionType {
    FadeInFromBlack,
    FadeOutToBlack
}
