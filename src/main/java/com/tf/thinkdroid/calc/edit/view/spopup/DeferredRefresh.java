/*
 * Packages the helper's dismissIfIdle call as a Runnable, so each run repeats that check against
 * the helper's state at the time it runs.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

/** Runnable that calls {@link CalcPopupMenuHelper#dismissIfIdle()}. */
public final class DeferredRefresh implements Runnable {
    public DeferredRefresh(CalcPopupMenuHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void run() {
        owner.dismissIfIdle();
    }

    final CalcPopupMenuHelper owner;
}
