/*
 * Wraps a slide-level change as a type code, the affected slide, a from index and, for shape or
 * comment changes, the nested event. The constructors chain, so every path sets source, type and
 * slide first. The shape and comment constructors fix the type to 9 and 11, and isRelevant uses
 * that type to decide which nested event to inspect.
 */
package com.fendavio.office.dislikeshow.event;

import com.tf.show.doc.Slide;

import java.util.EventObject;

/**
 * Used when Slide Shared object are changed such as add/remove shape into slide, change the order of slide.
 */
public class DocumentChangeEvent extends EventObject {

    public Slide _slide;
    public int _fromIndex;
    public int _nType;
    public ShapeChangeEvent _shapeChangeEvent;
    public CommentChangeEvent _commentChangeEvent;

    private int _toIndex;

    private DocumentChangeEvent(Object source, int nType, Slide slide) {
        super(source);
        _slide = slide;
        this._nType = nType;
    }

    public DocumentChangeEvent(Object source, int nType, int fromIndex, Slide slide) {
        this(source, nType, slide);
        _fromIndex = fromIndex;
    }

    public DocumentChangeEvent(Object source, int nType, int fromIndex, int toIndex, Slide slide) {
        this(source, nType, fromIndex, slide);
        _toIndex = toIndex;
    }

    public DocumentChangeEvent(Object source, ShapeChangeEvent shapeChangeEvent, int fromIndex, Slide slide) {
        this(source, ACTION_SLIDE_SHAPE_CHANGED, fromIndex, slide);
        _shapeChangeEvent = shapeChangeEvent;
    }

    public DocumentChangeEvent(Object source, CommentChangeEvent commentChangeEvent, int fromIndex, Slide slide) {
        this(source, ACTION_COMMENT_CHANGED, fromIndex, slide);
        _commentChangeEvent = commentChangeEvent;
    }

    public final boolean isRelevant() {
        if (_nType == ACTION_SLIDE_SHAPE_CHANGED) {
            // Shape types 1 and 7 are filtered out. Any type-9 event must carry a non-null
            // _shapeChangeEvent, or this line throws NullPointerException.
            if (_shapeChangeEvent.type == 1 || _shapeChangeEvent.type == 7) {
                return false;
            }
        } else if (_nType == ACTION_COMMENT_CHANGED) {
            // The type is masked to its low 16 bits, so a type of 0x10004 is also treated as 4 and
            // filtered.
            if ((_commentChangeEvent.type & 0xFFFF) == 4) {
                return false;
            }
        }

        return true;
    }

    /** Constant for shape shared objects are changed. */
    private static final int ACTION_SLIDE_SHAPE_CHANGED = 9;

    /** Constant for comment shared objects are changed. */
    private static final int ACTION_COMMENT_CHANGED = 11;
};
