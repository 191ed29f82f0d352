/*
 * A SlideViewManager whose only change is the renderer it builds: each newRenderer call returns a
 * new PlainShapeRenderFactory on the given context, and construction passes the show activity
 * straight to the base class.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.Context;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.graphics.PlainShapeRenderFactory;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;

public final class ScribbleGraphicsFactory  extends SlideViewManager
{

    public ScribbleGraphicsFactory(ShowActivity showActivity)
    {
        super(showActivity);
    }

    @Override
    public final SlideRenderer newRenderer(Context context)
    {
        return new PlainShapeRenderFactory(context);
    }
}
