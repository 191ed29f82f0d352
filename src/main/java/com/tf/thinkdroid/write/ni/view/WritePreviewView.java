/*
 * Shows a small preview of one document page with its 1-based page number, plus a speed-wheel
 * image placed at the left or right edge and moved vertically by the caller. The page is rendered
 * by writeInterface into pageImage. That bitmap is reused until the view size or the page bounds
 * change, when confirmBitmap rebuilds it. The expected order is: set the public writeInterface and
 * document fields, call initViews to inflate the layout, then use setActive, setPageIndex and
 * setSpeedScrollY. Each of those touches the inflated child views.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;

/**
 * WritePreviewView implementation
 */
public class WritePreviewView extends FrameLayout
{

    /** active */
    private boolean active;

    /** WriteInterface object */
    public WriteInterface writeInterface;

    /** document Object */
    public WriteDocument document;

    /** Text View Object */
    private TextView previewPageTextView;

    /** previewPageView Object */
    private View previewPageView;

    /** Image view Object */
    private ImageView previewPageImageView;

    /** the speed wheel view object */
    private ImageView speedScrollImageView;

    /** the speed wheel view position */
    public boolean speedScrollLeftSide;

    /** Page bounds Object */
    private Bounds pageBounds;

    /** previous Page bounds Object */
    private Bounds prevPageBounds;

    /** picture object */
    private Bitmap pageImage;

    /** Page Index counter */
    private int pageIndex;

    /** previous width */
    private int prevWidth;

    /** prevHeight */
    private int prevHeight;

    public WritePreviewView( final Context context )
    {
        super( context );
        init( context );
    }

    public WritePreviewView( final Context context, final AttributeSet attrs )
    {
        super( context, attrs );
        init( context );
    }

    public WritePreviewView( final Context context, final AttributeSet attrs, final int defStyle )
    {
        super( context, attrs, defStyle );
        init( context );
    }

    /**
     * Keeps pageImage matched to the view and the page. It drops the bitmap when the view has no
     * size, or when the view size or page bounds differ from those the bitmap was built for. It
     * then recreates the bitmap so that the page's shorter side is half the view's shorter side.
     */
    private void confirmBitmap()
    {
        if ( getWidth() == 0 || getHeight() == 0 )
        {
            if ( pageImage != null )
            {
                pageImage.recycle();
                pageImage = null;
            }
            return;
        }

        if ( getWidth() != prevWidth || getHeight() != prevHeight )
        {
            if ( pageImage != null )
            {
                pageImage.recycle();
                pageImage = null;
            }
        }

        // Bounds go into the spare object so they can be compared with prevPageBounds, the bounds
        // the current bitmap was built for.
        writeInterface.getPageBounds( document.getDocId(), pageIndex, pageBounds );

        if ( pageImage != null )
        {
            if ( pageBounds.getWidth() != prevPageBounds.getWidth() || pageBounds.getHeight() != prevPageBounds.getHeight() )
            {
                pageImage.recycle();
                pageImage = null;
            }
        }

        if ( pageImage == null )
        {
            final int width;
            final int height;
            // set maximum size
            final int maximumWidth = Math.min( getWidth(), getHeight() ) / 2;

            // Example: a 1080x1920 view gives 540. A 600x800 page is portrait, so the bitmap is
            // 540 wide and 540*800/600 = 720 high. An 800x600 page would give 720x540. Square
            // pages take the landscape branch and come out 540x540.
            final boolean isPortraitPage = pageBounds.getWidth() < pageBounds.getHeight();
            if ( isPortraitPage )
            {
                width = maximumWidth;
                height = (int)( maximumWidth * ( (float)pageBounds.getHeight() / pageBounds.getWidth() ) );
            }
            else
            {
                width = (int)( maximumWidth * ( (float)pageBounds.getWidth() / pageBounds.getHeight() ) );
                height = maximumWidth;
            }

            // Only a positive size creates a bitmap. prevWidth, prevHeight and prevPageBounds
            // advance only here, so a failed attempt is retried on the next call.
            if ( width > 0 && height > 0 )
            {
                pageImage = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
                prevWidth = getWidth();
                prevHeight = getHeight();
                // The swap makes prevPageBounds hold the bounds used for this bitmap and lets
                // pageBounds reuse the older object for the next query, without allocating.
                final Bounds tmpPageBounds = prevPageBounds;
                prevPageBounds = pageBounds;
                pageBounds = tmpPageBounds;

                previewPageImageView.setImageBitmap( pageImage );
            }
        }
    }

    private void init( final Context context )
    {
        setEnabled( true );
        setDrawingCacheEnabled( false );
        pageBounds = new Bounds();
        prevPageBounds = new Bounds();

        // set default wheel view position left
        speedScrollLeftSide = true;
    }

    public void destory()
    {
        if ( pageImage != null )
        {
            pageImage.recycle();
        }
    }

    /**
     * Must run before setActive, setPageIndex or setSpeedScrollY, because those dereference the
     * child views found here.
     */
    public void initViews()
    {
        final LayoutInflater li = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        addView( li.inflate( getContext().getResources().getLayout( com.estrong.office.document.editor.global.R.layout.write_preview ), null ) );
        setVisibility( VISIBLE );

        previewPageView = findViewById( com.estrong.office.document.editor.global.R.id.preview_page_view );
        previewPageImageView = (ImageView)findViewById( com.estrong.office.document.editor.global.R.id.preview_page_image );
        previewPageTextView = (TextView)findViewById( com.estrong.office.document.editor.global.R.id.preview_page_number );
        speedScrollImageView = (ImageView)findViewById( com.estrong.office.document.editor.global.R.id.speed_scroll_view );
    }

    /**
     * method which returns active
     *
     * @return A boolean
     */
    public boolean isActive()
    {
        return active;
    }

    /**
     * Sets the active
     *
     * @param active
     *        The active to set
     */
    public void setActive( final boolean active )
    {
        this.active = active;

        // confirmBitmap runs even when deactivating, so a size or page change can drop or rebuild
        // the bitmap at this point.
        confirmBitmap();

        if ( active )
        {
            previewPageView.setVisibility( VISIBLE );

            // The wheel sits at x 0 on the left side, or flush with the right edge: view width
            // 1080 and wheel width 60 give x 1020.
            if ( speedScrollLeftSide )
            {
                speedScrollImageView.setX( 0 );
            }
            else
            {
                speedScrollImageView.setX( getWidth() - speedScrollImageView.getWidth() );
            }
        }
        else
        {
            previewPageView.setVisibility( INVISIBLE );
        }
    }

    public void setPageIndex( final int pageIndex )
    {
        this.pageIndex = pageIndex;
        // The label is 1-based, so index 0 shows "1".
        previewPageTextView.setText( pageIndex + 1 + "" );
        confirmBitmap();

        // The page is scaled to the bitmap's size; with no bitmap (for example, an unsized view)
        // nothing is drawn.
        if ( pageImage != null )
            writeInterface.drawPage( document.getDocId(), pageImage, pageIndex, pageImage.getWidth(), pageImage.getHeight() );
    }

    public void setSpeedScrollY( final float y )
    {
        // Centres the wheel on y: a wheel 80 high with y 300 gets its top at 260.
        speedScrollImageView.setY( ( y - speedScrollImageView.getHeight() * 0.5f ) );
    }

}
