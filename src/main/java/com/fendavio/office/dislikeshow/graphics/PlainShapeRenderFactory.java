package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;

/**
 * The plain implementation of {@link SlideRenderer}.
 * 
 * 
 */
public final class PlainShapeRenderFactory extends SlideRenderer {

    /**
     * Constructs a new {@link PlainShapeRenderFactory} instance.
     * @param ctx The {@link Context} instance.
     */
    public PlainShapeRenderFactory(Context ctx) {
        super(ctx);
        
            // Sets the inherited flag c for this factory; its effect lies in SlideRenderer.
            c = true;
    }

    @Override
    protected final void createViewFactory() {
        // Editor view factory, so shapes being edited skip their text.
        this.a = new ShowEditorViewFactory(this.b);
    }
}
