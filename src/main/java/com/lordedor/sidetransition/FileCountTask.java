package com.lordedor.sidetransition;

/**
 * The transition that a render engine is started for: the slide show's transition renderer
 * (com.lordedor.show.animation.SlideRenderer.TransitionRenderer) is one.
 */
public class FileCountTask {
}
