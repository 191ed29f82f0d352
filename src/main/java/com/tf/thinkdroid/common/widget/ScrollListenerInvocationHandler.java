/*
 * Adapts calls on a dynamic proxy to a standard AbsListView.OnScrollListener: invoke matches the
 * called method by name and unboxes its int arguments from args. The handler keeps a
 * ListViewWrapper beside the listener, and the listener may be null, in which case nothing is
 * forwarded.
 */
package com.tf.thinkdroid.common.widget;

import android.widget.AbsListView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Universal method handler for OnScrollListener.
 */
public final class ScrollListenerInvocationHandler implements InvocationHandler {
    /**
     * It may be null, in which case every callback is ignored and returns false.
     */
    final AbsListView.OnScrollListener listener;
    final ListViewWrapper wrapper;

    public ScrollListenerInvocationHandler(ListViewWrapper wrapper, AbsListView.OnScrollListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    /**
     * Works for any proxied scroll-listener interface whose methods share these names. args[0] is
     * the foreign view, so null is passed as the AbsListView.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // This method will be called whenever calling any of the methods from the listener class.
        
        Object result = false;

        if (listener != null) {
            final String methodName = method.getName();

            if (methodName.equals("onScrollStateChanged")) {
                // Unboxing requires args[1] to be a non-null Integer.
                final int scrollState = (Integer) args[1];
                listener.onScrollStateChanged(null, scrollState);

            } else if (methodName.equals("onScroll")) {
                // Whatever the local names say, the three ints go to onScroll in order, as its
                // first visible item, visible item count and total item count.
                final int scrollX = (Integer) args[1];
                final int scrollY = (Integer) args[2];
                final int scrollZ = (Integer) args[3];
                listener.onScroll(null, scrollX, scrollY, scrollZ);
            }
        }

        // Returns false for every method, including equals and hashCode on the proxy.
        return result;
    }
}
