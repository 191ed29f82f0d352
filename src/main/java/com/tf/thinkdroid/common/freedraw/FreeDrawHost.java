package com.tf.thinkdroid.common.freedraw;

/**
 * What an editor's free drawing does for the tools of the free-draw action mode that
 * FreeDrawActionController does not do itself.
 */
public interface FreeDrawHost {

    /** Sets the tools' enabled states and icons when the action mode starts. */
    void initAcitonModeStatus();

    /** Turns shape detection of the drawn strokes on or off. */
    void detectShapeAction();

    /** Goes to the previous page, slide or sheet. */
    void prevAction();

    /** Goes to the next page, slide or sheet. */
    void nextAction();

    /** Ends free drawing when the action mode is closed. */
    void endAction();
}
