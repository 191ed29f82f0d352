/*
 * Renders one layout thumbnail off the UI thread through LayoutAdapter.renderThumbnail, which also
 * stores it in the action's cache, then sets the result on the image view on the UI thread. Only
 * the first layout passed to execute is rendered, and a null result leaves the view unchanged.
 */
package com.fendavio.office.dislikeshow.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.tf.show.doc.Layout;

/**
 * The task that renders a layout thumbnail and sets it on an image view.
 * 
 */
final class ThumbnailTask extends AsyncTask
{

    private final ImageView imageView;
    final LayoutAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result)
    {
        BitmapDrawable drawable = (BitmapDrawable)result;
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
    
    @Override
    protected final Object doInBackground(Object[] fileUri) {
    	Layout[] layouts = (Layout[]) fileUri;
    	BitmapDrawable bd = adapter.renderThumbnail(layouts[0]);
        return bd;
    }
    
    public ThumbnailTask(LayoutAdapter layoutAdapter, ImageView imageView) {
        this.adapter = layoutAdapter;
        this.imageView = imageView;
    }
}
