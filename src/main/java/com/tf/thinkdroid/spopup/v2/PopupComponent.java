/*
 * Keeps a component's id, action id, parent, listeners and its enabled, selected and visible
 * flags, whether or not its view exists yet. The setters store each flag and also push it to the
 * view once getView() returns one. layout() pushes all three stored flags, so changes made before
 * the view existed still take effect. Listeners are chained through handoverListenerTo and
 * addListenerOf: a child gets a ComponentListenerImpl of its container, which forwards the child's
 * events to the container's listeners.
 */
package com.tf.thinkdroid.spopup.v2;

import android.view.View;

import java.util.ArrayList;

/**
 * Base of popup items and containers: an id, an action id, a parent, an enabled state and the
 * listeners that its events go to.
 */
public abstract class PopupComponent implements SpopupComponent {

    /**
     * -1 until setId gives the component an id.
     */
    protected int mId = -1;

    protected int mActionId = -1;

    /** ComponentListeners; null until the first one is added. */
    public ArrayList<ComponentListener> mListeners = null;

    /** The container that holds this component. */
    public PopupComponent parentContainer = null;

    protected boolean enabled = true;

    /** Set when the component stands in the format toolbar, which lays it out smaller. */
    protected boolean mUsedInFormatToolbar = false;

    protected boolean selected = false;

    protected int visibility = View.VISIBLE;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public int getActionId() {
        return mActionId;
    }

    public PopupComponent getParent() {
        return parentContainer;
    }

    public void setParent(PopupComponent parent) {
        parentContainer = parent;
    }

    public void addListener(ComponentListener listener) {
        // A null listener is ignored, and contains() keeps a listener from being added twice, so
        // each event reaches it once.
        if (listener == null) {
            return;
        }
        if (mListeners == null) {
            // Made on the first add, so a component without listeners holds no list.
            mListeners = new ArrayList<ComponentListener>(1);
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ComponentListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * This component's events go to the listener that the given component makes for it.
     */
    public final void addListenerOf(PopupComponent owner) {
        addListener(owner.newInstanceListener());
    }

    /**
     * The child's events go to a listener of this component; a child that is no PopupComponent
     * gets nothing.
     */
    public final void handoverListenerTo(SpopupComponent child) {
        if (child instanceof PopupComponent) {
            ((PopupComponent) child).addListenerOf(this);
        }
    }

    /**
     * The listener that forwards a child's events to this component's own listeners.
     */
    public ComponentListener newInstanceListener() {
        return new ComponentListenerImpl(this);
    }

    public void setUsedInFormatToolbar(boolean used) {
        mUsedInFormatToolbar = used;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The flag is kept even without a view; layout() applies it later.
        if (isLayouted() && getView() != null) {
            getView().setEnabled(enabled);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables this component alone; a container's children keep their own state.
     */
    public void setSingleEnabled(boolean enabled) {
        // In this class it does just what setEnabled does.
        this.enabled = enabled;
        if (isLayouted() && getView() != null) {
            getView().setEnabled(enabled);
        }
    }

    /** Laid out once layout() has built the view. */
    @Override
    public boolean isLayouted() {
        return getView() != null;
    }

    /**
     * This boolean overload sets the view's selected flag; setSelected(Object) below keeps a
     * separate value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (isLayouted() && getView() != null) {
            getView().setSelected(selected);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (isLayouted() && getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    public int getVisibility() {
        return visibility;
    }

    /** The value last set, which an item that keeps none of its own answers with. */
    private Object selectedValue;

    @Override
    public Object getSelected() {
        return selectedValue;
    }

    @Override
    public void setSelected(Object value) {
        selectedValue = value;
    }

    @Override
    public void layout() {
        // Nothing happens while getView() returns null; once the view exists, this brings it in
        // line with the stored flags.
        View view = getView();
        if (view != null) {
            view.setEnabled(enabled);
            view.setSelected(selected);
            view.setVisibility(visibility);
        }
    }

    @Override
    public void releaseLayout() {
    }

}
