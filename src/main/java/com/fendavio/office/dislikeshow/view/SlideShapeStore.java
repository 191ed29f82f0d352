/*
 * Holds a scribble pad's shapes in three collections: lists keyed by slide id, one flat list of
 * every scribble in the order it was added, and a map from each scribble to the drawing shape
 * built from it.
 */
package com.fendavio.office.dislikeshow.view;

import java.util.ArrayList;
import java.util.HashMap;

public final class SlideShapeStore
{

    public SlideShapeStore(ScribbleSlideView scribbleslideview)
    {
        shapesBySlide = new HashMap();
        allShapes = new ArrayList();
        shapeViews = new HashMap();
        owner = scribbleslideview;
    }

    /**
     * On the first request for a slide id, an empty list is created and stored, so callers can add
     * to the returned list directly and the change is kept.
     */
    public final ArrayList getShapesForSlide(int slideid)
    {
        ArrayList arraylist;
        arraylist = (ArrayList)shapesBySlide.get(Integer.valueOf(slideid));
        if(arraylist == null)
        {
            arraylist = new ArrayList();
            shapesBySlide.put(Integer.valueOf(slideid), arraylist);
        }
        return arraylist;
    }

    HashMap shapesBySlide;
    ArrayList allShapes;
    HashMap shapeViews;
    final ScribbleSlideView owner;

    public ArrayList getShapes(int slideId) {
        return getShapesForSlide(slideId);
    }
}
