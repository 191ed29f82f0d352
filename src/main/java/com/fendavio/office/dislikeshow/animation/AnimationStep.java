/*
 * Wraps a step's action type in an immutable Action. The constructor creates it once and nothing
 * changes it afterwards, so readers can keep the reference.
 */
package com.fendavio.office.dislikeshow.animation;

/**
 * The step the slide show stands at: its action's type tells what a tap runs there (0: the
 * slide's entry, which a tap only advances; otherwise the slide stands and its objects take taps).
 */
public final class AnimationStep {

    public final Action action;

    public AnimationStep(int type) {
        this.action = new Action(type);
    }

    public static final class Action {
        public final int type;

        Action(int type) {
            this.type = type;
        }
    }
}
