/*
 * The contract every popup part meets, so containers can build, free, find, enable, show and
 * select parts alike without knowing their concrete types.
 */
package com.tf.thinkdroid.spopup.v2;

import android.view.View;

/**
 * A part of a property popup: it builds its view on layout, has ids, an enabled and a visible
 * state (a View has them too), and holds the value that is selected in it.
 */
public interface SpopupComponent {

    void layout();

    /**
     * Drops the view that layout built; TabComponent, for example, clears its view and then its
     * children's views.
     */
    void releaseLayout();

    boolean isLayouted();

    View getView();

    int getId();

    void setId(int id);

    int getActionId();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    boolean isSelected();

    void setSelected(boolean selected);

    void setVisibility(int visibility);

    int getVisibility();

    Object getSelected();

    /**
     * The value form, beside the boolean setSelected above; GridItem takes an Integer cell value
     * here.
     */
    void setSelected(Object value);

    /**
     * A state change with free-form parameters; containers such as TabComponent pass it on to
     * their children.
     */
    void onComponenetStateChanged(ComponentStates state, Object... params);
}
