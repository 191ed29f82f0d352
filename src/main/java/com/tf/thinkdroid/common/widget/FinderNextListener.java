package com.tf.thinkdroid.common.widget;

/**
 * Told when the find bar asks for the next match (next button or Enter).
 */
public interface FinderNextListener {

    void onNext();
}
