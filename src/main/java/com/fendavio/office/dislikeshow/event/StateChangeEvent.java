/*
 * Immutable event carrying old state, new state and an optional value, plus three mutable boolean
 * flags that all default to true. The first two constructors leave the flags true, while the third
 * sets them explicitly and forces value to null.
 */
package com.fendavio.office.dislikeshow.event;

import java.util.EventObject;

/**
 * Used when some states are changed such as current selecting shape/slide/editing shape.
 */
public class StateChangeEvent extends EventObject {
    public final Object oldState;
    public final Object newState;
    public final Object value;
    /**
     * Listeners can change these flags after construction, because they are not final.
     */
    public boolean transition = true;
    public boolean horizontalDirection = true;
    public boolean isShowSlideCount =true;

    private static final long serialVersionUID = 1L;

    public StateChangeEvent(Object source, Object oldState, Object newState) {
        super(source);
        this.oldState = oldState;
        this.newState = newState;
        value = null;
    }

    public StateChangeEvent(Object source, Object oldState, Object newState, Object value) {
        super(source);
        this.oldState = oldState;
        this.newState = newState;
        this.value = value;
    }

    public StateChangeEvent(Object source, Object oldState, Object newState, boolean transition, boolean horizontalDirection,boolean isShowSlideCount) {
        super(source);
        this.oldState = oldState;
        this.newState = newState;
        this.transition = transition;
        this.horizontalDirection = horizontalDirection;
        this.value = null;
        this.isShowSlideCount = isShowSlideCount;
    }

    @Override
    public String toString() {
        // Produces, for example,
        // "...StateChangeEvent[source=S|old=A|new:B|value:null|transition:true]".
        // horizontalDirection and isShowSlideCount are left out.
        return getClass().getName() + "[source=" + source + "|old=" + oldState + "|new:" + newState + "|value:" + value + "|transition:" + transition + "]";
    }
}
