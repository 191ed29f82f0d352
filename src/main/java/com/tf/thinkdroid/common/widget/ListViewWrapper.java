/*
 * Offers one set of list-view calls that work on either a TouchWiz list view built by reflection
 * or a plain ListView subclass, whichever the constructor manages to create. The constructor tries
 * the TouchWiz classes first and falls back to the ListView, so after construction exactly one of
 * reflectedView and listView is non-null. Each public method tests listView first and calls it
 * directly. Otherwise it looks up the same-named method on reflectedClass and invokes it. The
 * listener setters wrap the caller's Android listener in a dynamic proxy that implements the
 * TouchWiz listener interface.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A wrapper for an {@link android.widget.ListView} or a
 * {@link com.sec.android.touchwiz.widget.TwListView}. Clients should simply
 * call this class's method, regardless of which list view class is used. List
 * view properties can be customized before attaching the view into the view
 * hierarchy.
 */
public final class ListViewWrapper {
    // defined only for Touchwiz device. (try/catch)
    /** The Touchwiz implementation of a {@link ListView}. */
    public View reflectedView;

    /** The API implementation of a {@link ListView}. */
    public ListView listView;
    
    /**
     * Class object of the TouchWiz list view. The constructor sets and clears it together with
     * reflectedView, so it is non-null exactly when reflectedView is. Every reflective call looks
     * its method up on this class again, by name and parameter types, each time it runs.
     */
    public Class reflectedClass;

    /**
     * The caller's multi-select listener, stored only on the TouchWiz path. The proxy built in
     * setMultiSelectListener reads this field as each callback arrives, so callbacks go to
     * whatever listener it holds at that moment and are dropped while it is null.
     */
    MultiSelectListener multiSelectListener;

    /**
     * Consulted by the plain ListView's dispatchTouchEvent; a null blocker means touches are never
     * blocked.
     */
    TouchBlocker touchBlocker;

    public ListViewWrapper(Context context, TouchBlocker touchBlocker) {
        // defined only for Touchwiz device. (try/catch)
        try {
            // Loading the class by name lets the code run on devices without TouchWiz: a missing
            // class throws here, lands in the catch, and leads to the plain ListView fallback
            // below.
            Class c = Class.forName("com.sec.android.touchwiz.widget.TwListView");
            reflectedView = (View) c.getConstructor(new Class[] { Context.class }).newInstance(context);
            reflectedClass = c;
            // This lookup only checks that the multi-select listener interface exists. If it is
            // missing, the exception resets both fields even though the view was already
            // constructed, so the TouchWiz view is used only when both classes are present.
            Class.forName("com.sec.android.touchwiz.widget.TwAdapterView$OnTwMultiSelectedListener");
        } catch (Exception ex) {
            reflectedView = null;
            reflectedClass = null;
        }

        // Reached with reflectedView null whenever any step of the reflective setup failed.
        if (reflectedView == null) {
            listView = new ListView(context) {
                @Override
                public final boolean dispatchTouchEvent(MotionEvent event) {
                    // Returning true without calling super swallows the event, so while the
                    // blocker reports blocking the list neither scrolls nor reacts to taps. The
                    // check runs for every event, so blocking can switch on or off in the middle
                    // of a gesture.
                    boolean block = ListViewWrapper.this.touchBlocker != null
                            && ListViewWrapper.this.touchBlocker.isBlocking();
                    return block ? true : super.dispatchTouchEvent(event);
                }
            };

            listView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
                @Override
                public final boolean onGenericMotion(final View v, final MotionEvent event) {
                    boolean handled = false;

                    // Only generic motions whose action code is 8 are handled; all others return
                    // false so the default handling still runs.
                    if (8 == event.getAction()) {
                        final float scroll = event.getAxisValue(9); // MotionEvent.AXIS_VSCROLL == 9
                        // A negative vertical-scroll value moves forward five positions, and
                        // anything else, including zero, moves back five. For example, an axis
                        // value of -1.0 calls smoothScrollByOffset(5).
                        if (scroll < 0) {
                            ((ListView) v).smoothScrollByOffset(5);
                        } else {
                            ((ListView) v).smoothScrollByOffset(-5);
                        }

                        handled = true;
                    }

                    return handled;
                }
            });

            // This stores the blocker passed to the constructor, so dispatchTouchEvent above can
            // consult it. With the TouchWiz view the field is not set, and nothing shown here
            // reads it.
            this.touchBlocker = touchBlocker;
        }
    }

    /** Return the created list view instance (either {@link #reflectedView} or {@link #listView}) */
    public final View getView() {
        // listView is checked first, but since the constructor builds only one of the two views,
        // the result is whichever one exists.
        return listView != null ? listView : reflectedView;
    }

    /** @see AdapterView#getFirstVisiblePosition() */
    public final int getFirstVisiblePosition() {
        int position;

        // Every accessor below uses the same three-way dispatch: the plain ListView directly, else
        // a reflective call on the TouchWiz view, else a RuntimeException. The last branch is
        // reached only if a caller has set both public fields to null.
        if (listView != null) {
            position = listView.getFirstVisiblePosition();
        } else if (reflectedView != null) {
            try {
                Method m = reflectedClass.getMethod("getFirstVisiblePosition");
                // invoke boxes the int return value as an Integer, which this cast unboxes.
                position = (Integer) m.invoke(reflectedView);
            } catch (Exception ex) {
                // Any reflective failure, such as a missing method or an exception thrown inside
                // the invoked method, is rethrown unchecked, carrying only the original
                // exception's text.
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }

        return position;
    }

    /** @see AdapterView#getLastVisiblePosition() */
    public final int getLastVisiblePosition() {
        int position;

        if (listView != null) {
            position = listView.getLastVisiblePosition();
        } else if (reflectedView != null) {
            try {
                Method m = reflectedClass.getMethod("getLastVisiblePosition");
                position = (Integer) m.invoke(reflectedView);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }

        return position;
    }

    /** @see ListView#setSelection(int) */
    public final void setSelection(final int position) {
        if (listView != null) {
            listView.setSelection(position);
        } else if (reflectedView != null) {
            try {
                // The parameter type must be int.class, not Integer.class, for getMethod to match
                // a method taking a primitive int.
                final Method m = reflectedClass.getMethod("setSelection", new Class[] { int.class });
                m.invoke(reflectedView, position);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see AdapterView#setOnItemClickListener(AdapterView.OnItemClickListener) */
    public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        } else if (reflectedView != null) {
            try {
                final Class listenerClass = Class
                        .forName("com.sec.android.touchwiz.widget.TwAdapterView$OnItemClickListener");

                // The proxy routes every call on the TouchWiz listener interface through this
                // handler, which is why it filters by method name.
                final InvocationHandler proxyHandler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // This method will be called whenever calling any of the methods from the
                        // listenerClass.

                        if (listener != null && method.getName().equals("onItemClick")) {
                            // The parent argument is passed as null because the TouchWiz
                            // callback's first argument is not forwarded. The listener gets the
                            // clicked view, the position and the id from the remaining arguments,
                            // unboxed from the Object array.
                            listener.onItemClick(null, (View) args[1], (Integer) args[2], (Long) args[3]);
                        }

                        // The handler returns null for every method it receives, including
                        // onItemClick.
                        return null;
                    }
                };

                // The proxy is created with the listener interface's own class loader so that it
                // implements the exact interface type the TouchWiz setter expects.
                final Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                        new Class[] { listenerClass }, proxyHandler);

                // Looking the setter up by the loaded interface type means only the overload
                // taking the TouchWiz listener matches.
                final Method m = reflectedClass.getMethod("setOnItemClickListener", new Class[] { listenerClass });
                m.invoke(reflectedView, proxy);
            } catch (final Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }

    }

    /** @see AdapterView#setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener) */
    public final void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
        if (listView != null) {
            listView.setOnItemLongClickListener(listener);
        } else if (reflectedView != null) {
            try {
                final Class listenerClass = Class
                        .forName("com.sec.android.touchwiz.widget.TwAdapterView$OnItemLongClickListener");

                final InvocationHandler proxyHandler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Defaults to false, so with no listener, or for any other method, the
                        // long click is reported as not consumed.
                        Object result = false;

                        if (listener != null && method.getName().equals("onItemLongClick")) {
                            // The listener's boolean is handed back to the TouchWiz view, which,
                            // as with the Android callback, tells it whether the long click was
                            // consumed.
                            result = listener.onItemLongClick(null, (View) args[1], (Integer) args[2], (Long) args[3]);
                        }

                        return result;
                    }
                };

                final Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                        new Class[] { listenerClass }, proxyHandler);

                final Method m = reflectedClass.getMethod("setOnItemLongClickListener", new Class[] { listenerClass });
                m.invoke(reflectedView, proxy);
            } catch (final Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see ListView#setAdapter(ListAdapter) */
    public final void setAdapter(final ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        } else if (reflectedView != null) {
            try {
                // getMethod must find a setAdapter declared with exactly the ListAdapter parameter
                // type; a method declared with a subtype would not match.
                final Method m = reflectedClass.getMethod("setAdapter", new Class[] { ListAdapter.class });
                m.invoke(reflectedView, adapter);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see AdapterView#getEmptyView() */
    public final View getEmptyView() {
        View v;

        if (listView != null) {
            v = listView.getEmptyView();
        } else if (reflectedView != null) {
            try {
                final Method m = reflectedClass.getMethod("getEmptyView", new Class[] {});
                v = (View) m.invoke(reflectedView);
            } catch (final Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }

        return v;
    }

    /** @see AdapterView#setEmptyView(View) */
    public final void setEmptyView(final View emptyView) {
        if (listView != null) {
            listView.setEmptyView(emptyView);
        } else if (reflectedView != null) {
            try {
                final Method m = reflectedClass.getMethod("setEmptyView", new Class[] { View.class });
                m.invoke(reflectedView, emptyView);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see ListView#setDivider(Drawable) */
    public final void setDivider(final Drawable drawable) {
        if (listView != null) {
            listView.setDivider(drawable);
        } else if (reflectedView != null) {
            try {
                final Method m = reflectedClass.getMethod("setDivider", new Class[] { Drawable.class });
                m.invoke(reflectedView, drawable);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see ListView#setDividerHeight(int) */
    public final void setDividerHeight(final int height) {
        if (listView != null) {
            listView.setDividerHeight(height);
        } else if (reflectedView != null) {
            try {
                final Method m = reflectedClass.getMethod("setDividerHeight", new Class[] { int.class });
                m.invoke(reflectedView, height);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** Sets the selectable item background as the selector; the given resource id is not used. */
    public final void setSelector(final int resid) {
        if (listView != null) {
            // Both branches pass the same drawable resource id.
            listView.setSelector(R.drawable.bg_selectable_item);
        } else if (reflectedView != null) {
            try {
                final Method m = reflectedClass.getMethod("setSelector", new Class[] { int.class });
                m.invoke(reflectedView, R.drawable.bg_selectable_item);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }

    }

    /** @see ListView#setDrawSelectorOnTop(boolean) */
    public final void setDrawSelectorOnTop(final boolean onTop) {
        if (listView != null) {
            listView.setDrawSelectorOnTop(true);

        } else if (reflectedView != null) {
            try {
                final Method m = reflectedClass.getMethod("setDrawSelectorOnTop", new Class[] { boolean.class });
                m.invoke(reflectedView, true);
            } catch (Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see ListView#setLongClickable(boolean) */
    public final void setLongClickable(final boolean longClickable) {
        if (listView != null) {
            listView.setLongClickable(true);

        } else if (reflectedView != null) {
            // On the TouchWiz path, View's own setter is called directly, since reflectedView is
            // typed as View and needs no reflection for it.
            reflectedView.setLongClickable(true);
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /** @see View#setVisibility(int) */
    public final void setVisibility(int visibility) {
        if (listView != null) {
            listView.setVisibility(visibility);
        } else if (reflectedView != null) {
            reflectedView.setVisibility(visibility);
        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }

    /**
     * Sets the selection model to multi-select mode.
     *
     * @param listener the multi select listener.
     */
    public final void setMultiSelectListener(final MultiSelectListener listener) {
        // A plain ListView gets no multi-select support here, so the call does nothing and the
        // listener is not stored.
        if (listView != null) {
            // nop
        } else if (reflectedView != null) {
            // The listener is stored before the proxy is built so the handler finds it on the
            // first callback. A later call replaces both the field and the installed proxy.
            multiSelectListener = listener;
            try {
                final Class listenerClass = Class
                        .forName("com.sec.android.touchwiz.widget.TwAdapterView$OnTwMultiSelectedListener");

                final InvocationHandler proxyHandler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (multiSelectListener != null) {
                            final String methodName = method.getName();
                            // Method names are matched exactly as the TouchWiz interface declares
                            // them, including the capitalized OnTw prefix on the start and stop
                            // callbacks.
                            if (methodName.equals("onTwMultiSelected")) {
                                final int position = (Integer) args[2];
                                final long id = (Long) args[3];
                                final boolean checked = (Boolean) args[4];
                                final boolean startMainMenu = (Boolean) args[5];
                                final boolean startContextualMenu = (Boolean) args[6];
                                // The listener receives only the position, taken from the third
                                // argument.
                                multiSelectListener.onMultiSelected(position);
                            } else if (methodName.equals("OnTwMultiSelectStart")) {
                                final int left = (Integer) args[0];
                                final int right = (Integer) args[1];
                            } else if (methodName.equals("OnTwMultiSelectStop")) {
                                // Both branches notify the listener the same way, so the stop
                                // callback reaches it whatever the argument count.
                                if (args.length >= 2) {
                                    final int left = (Integer) args[0];
                                    final int right = (Integer) args[1];
                                    multiSelectListener.onMultiSelectStop();
                                } else {
                                    multiSelectListener.onMultiSelectStop();
                                }
                            }
                        }

                        // Every callback returns null to the TouchWiz view.
                        return null;
                    }
                };

                final Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                        new Class[] { listenerClass }, proxyHandler);

                // The proxy is installed first and drag-block selection is enabled second. If the
                // second lookup fails, the RuntimeException is thrown with the proxy already
                // installed.
                final Method setMultiSelectedListenerMethod = reflectedClass.getMethod("setTwMultiSelectedListener",
                        new Class[] { listenerClass });
                setMultiSelectedListenerMethod.invoke(reflectedView, proxy);

                // enables drag-block selection
                final Method setEnableDragBlockMethod = reflectedClass.getMethod("setEnableDragBlock",
                        new Class[] { boolean.class });
                // Passing true turns drag-block selection on whatever listener was passed,
                // including null.
                setEnableDragBlockMethod.invoke(reflectedView, true);
            } catch (final Exception ex) {
                throw new RuntimeException("unexpected reflection exception: " + ex);
            }

        } else {
            throw new RuntimeException("unexpected reflection exception: mReflectedListView is null");
        }
    }
}
