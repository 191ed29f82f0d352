/*
 * Shows one document page as a print preview, with a "page / total" label and optional previous
 * and next buttons. The size is fitted to the dimensions of the write view. initViews must run
 * first, to inflate the layout and take the activity's WriteInterface and WriteView.
 * setActive(true) then reads the active document's id, page count and current page, applies
 * padding for the current orientation and draws. updatePrintPreview computes a scale that fits the
 * page and its label into the stored view height. It renders the page into a fresh bitmap,
 * releasing the old one. Size changes while active re-read the write view's size and post a
 * redraw. Page navigation moves pageIndex and redraws.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.tf.ni.Bounds;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class WritePrintPreviewView extends FrameLayout
{
    private AbstractWriteActivity activity;
    private WriteInterface writeInterface;
    private WriteView writeView;
    private ImageView previewPageImageView;
    private TextView previewPageTextView;
    private ImageView leftBtnImageView;
    private ImageView rightBtnImageView;
    private Bounds pageBounds;
    private Bitmap pageImage;

    /**
     * pageIndex stays -1 until setActive(true) loads the current page.
     */
    private int docId = 0;
    private int pageIndex = -1;
    private int totalPageCount = 0;

    // 문서 뷰의 크기
    private float viewWidth = 0.0f;
    private float viewHeight = 0.0f;
    private boolean active = false;
    private boolean isLargeScreen = false;
    /**
     * Horizontal padding for the preview frame in pixels, converted from dips in init: 30 and 50
     * on large screens, 5 and 20 otherwise.
     */
    private int landPadding = 0;
    private int portPadding = 0;
    /**
     * Orientation last applied to the padding; onSizeChanged compares against it to decide whether
     * padding must be reset.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private View printPreviewView;
    private boolean showButton = true;

    public WritePrintPreviewView(final Context context)
    {
        super( context );
        init( context );
    }

    public WritePrintPreviewView(final Context context, final AttributeSet attrs)
    {
        super( context, attrs );
        init( context );
    }

    public WritePrintPreviewView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super( context, attrs, defStyle );
        init( context );
    }

    private void init( final Context context )
    {
        setEnabled( true );
        setDrawingCacheEnabled( false );
        pageBounds = new Bounds();

        isLargeScreen = ScreenUtils.isLargeScreen( context );
        if ( isLargeScreen )
        {
            portPadding = ScreenUtils.dipToPx( context, 30 );
            landPadding = ScreenUtils.dipToPx( context, 50 );
        }
        else
        {
            portPadding = ScreenUtils.dipToPx( context, 5 );
            landPadding = ScreenUtils.dipToPx( context, 20 );
        }
    }

    /**
     * Hides the previous button on the first page and the next button on the last page, and hides
     * both for a one-page document. It touches both button fields, which are only assigned when
     * initViews is called with showButton true.
     */
    final void updateBtnStatus()
    {
        if ( totalPageCount == 1 )
        {
            leftBtnImageView.setVisibility( INVISIBLE );
            rightBtnImageView.setVisibility( INVISIBLE );
        }
        else if ( pageIndex == 0 )
        {
            leftBtnImageView.setVisibility( INVISIBLE );
            if ( rightBtnImageView.getVisibility() == INVISIBLE )
                rightBtnImageView.setVisibility( VISIBLE );
        }
        else if ( pageIndex == totalPageCount - 1 )
        {
            rightBtnImageView.setVisibility( INVISIBLE );
            if ( leftBtnImageView.getVisibility() == INVISIBLE )
                leftBtnImageView.setVisibility( VISIBLE );
        }
        else
        {
            leftBtnImageView.setVisibility( VISIBLE );
            rightBtnImageView.setVisibility( VISIBLE );
        }
    }

    /**
     * Works on viewWidth and viewHeight, the write view's size rather than this view's own. The
     * label height plus a fixed 50 is reserved under the page.
     */
    final void updatePrintPreview()
    {
        float width;
        float height;
        previewPageTextView.setText( pageIndex + 1 + " / " + totalPageCount );

        writeInterface.getPageBounds( docId, pageIndex, pageBounds );

        // The scale starts at 80% and drops by 0.08 per step. Example, landscape: view 1000x600,
        // page 800x600, label 40 high. Scale 0.8 gives 800x600 and 40+600+50 is not under 600.
        // Scale 0.72 gives 720x540, total 630. Scale 0.64 gives 640x480, total 570, which fits.
        float scale = 0.80f;
        float fitRatio = 0.0f;
        final float paddingAndHeight = ( isLargeScreen ? 50.f : 50.f );
        // Because of this guard, the portrait search is sure to stop once the shrinking height
        // gets small enough.
        if ( previewPageTextView.getHeight() + paddingAndHeight >= viewHeight )
            return;
        if ( pageBounds.getWidth() > pageBounds.getHeight() )
        {
            // Landscape Page
            fitRatio = (float)pageBounds.getHeight() / (float)pageBounds.getWidth();

            // The loop ends only when a fit is found; if viewHeight cannot hold the label and
            // padding, the preview is not drawn.
            for ( ;; )
            {
                width = viewWidth * scale;
                height = (int)( width * fitRatio );

                if ( previewPageTextView.getHeight() + height + paddingAndHeight < viewHeight )
                    break;

                scale -= 0.08f;
            }
        }
        else
        {
            // Portraite Page
            fitRatio = (float)pageBounds.getWidth() / (float)pageBounds.getHeight();

            for ( ;; )
            {
                // Example, portrait: view 1000x1600, page 600x800, label 40. Scale 0.8 gives
                // height 1280, total 1370 under 1600, and width 1280*0.75 = 960. Only the height
                // is tested, so the width is not limited to viewWidth.
                height = viewHeight * scale;
                width = (int)( height * fitRatio );

                if ( previewPageTextView.getHeight() + height + paddingAndHeight < viewHeight )
                    break;

                scale -= 0.08f;
            }
        }

        // A page too small after scaling leaves the previous bitmap in place.
        if ( (int)width <= 0 || (int)height <= 0 )
            return;

        // The old bitmap is released before a new one of the fitted size is made.
        if ( pageImage != null )
        {
            pageImage.recycle();
            pageImage = null;
        }

        // draw print preview
        pageImage = Bitmap.createBitmap( (int)width, (int)height, Bitmap.Config.ARGB_8888 );
        writeInterface.drawPage( docId, pageImage, pageIndex, pageImage.getWidth(), pageImage.getHeight() );

        previewPageImageView.setImageBitmap( pageImage );
        previewPageImageView.postInvalidate();
        printPreviewView.postInvalidate();
        previewPageTextView.postInvalidate();
    }

    public void destory()
    {
        if ( pageImage != null )
            pageImage.recycle();
    }

    public int getCurPreviewPageIndex()
    {
        return pageIndex;
    }

    /**
     * Returns false on the last page without redrawing. On a move it redraws, and the button
     * listeners then refresh the arrows.
     */
    public boolean goNextPage()
    {
        if ( pageIndex + 1 == totalPageCount )
        {
            return false;
        }

        pageIndex++;
        updatePrintPreview();
        return true;
    }

    public boolean goPrevPage()
    {
        // Returns false on the first page; otherwise steps back one page and redraws.
        if ( pageIndex <= 0 )
        {
            return false;
        }

        pageIndex--;
        updatePrintPreview();
        return true;
    }

    /**
     * When showButton is false, both buttons are hidden with GONE, the button fields stay unset,
     * and the frame gets a grey background.
     */
    public void initViews( final AbstractWriteActivity activity, final boolean showButton )
    {
        writeInterface = activity.getWriteInterface();
        this.activity = activity;
        writeView = activity.getWriteView();
        final LayoutInflater li = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        addView( li.inflate( getContext().getResources().getLayout( com.estrong.office.document.editor.global.R.layout.write_print_preview ), null ) );

        this.showButton = showButton;

        printPreviewView = findViewById( com.estrong.office.document.editor.global.R.id.print_preview_view );
        previewPageImageView = (ImageView)findViewById( com.estrong.office.document.editor.global.R.id.preview_page_image );
        previewPageTextView = (TextView)findViewById( com.estrong.office.document.editor.global.R.id.preview_page_number );

        if ( showButton )
        {
            leftBtnImageView = (ImageView)findViewById( com.estrong.office.document.editor.global.R.id.print_preview_left_btn );
            leftBtnImageView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    if ( goPrevPage() )
                        updateBtnStatus();
                }
            } );

            rightBtnImageView = (ImageView)findViewById( com.estrong.office.document.editor.global.R.id.print_preview_right_btn );
            rightBtnImageView.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    if ( goNextPage() )
                        updateBtnStatus();
                }
            } );
        }
        else
        {
            printPreviewView.setBackgroundColor( Color.parseColor( "#cccccc" ) );
            findViewById( com.estrong.office.document.editor.global.R.id.print_preview_left_btn ).setVisibility( View.GONE );
            findViewById( com.estrong.office.document.editor.global.R.id.print_preview_right_btn ).setVisibility( View.GONE );
        }

        if ( isLargeScreen )
            previewPageTextView.setTextSize( 20 );
        else
            previewPageTextView.setTextSize( 12 );

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        setMeasuredDimension( getMeasuredWidth(), getMeasuredHeight() );
    }

    /**
     * Only an active preview reacts. It takes the write view's current size and reapplies the
     * padding when the orientation changed. The redraw is posted to the activity's handler rather
     * than run inside this callback.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged( w, h, oldw, oldh );

        if ( active == true )
        {
            final boolean orientationChanged = ( orientation == getContext().getResources().getConfiguration().orientation ) ? false : true;

            if ( orientationChanged )
            {
                viewWidth = writeView.getWidth();
                viewHeight = writeView.getHeight();
                orientation = getContext().getResources().getConfiguration().orientation;

                // set padding
                if ( orientation == Configuration.ORIENTATION_PORTRAIT )
                {
                    printPreviewView.setPadding( portPadding, 0, portPadding, 0 );
                }
                else
                {
                    printPreviewView.setPadding( landPadding, 0, landPadding, 0 );
                }
            }
            else
            {
                viewWidth = writeView.getWidth();
                viewHeight = writeView.getHeight();
            }

            // post job
            activity.getHandler().post( new Runnable()
            {
                public void run()
                {
                    updatePrintPreview();
                }
            } );
        }
    }

    /**
     * Returning true consumes every touch, so touches on the preview do not reach views beneath
     * it.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        return true;
    }

    /**
     * Deactivating only stores the flag and hides nothing. Activating always starts at the
     * document's current page. View size is taken here only while still zero; after that,
     * onSizeChanged keeps it current.
     */
    public void setActive( final boolean active )
    {
        this.active = active;

        if ( active == true )
        {
            printPreviewView.setVisibility( VISIBLE );

            // get document information
            final WriteDocument document = (WriteDocument) writeInterface.getActiveDocument();
            docId = document.getDocId();
            totalPageCount = document.getTotalPageCount();
            pageIndex = writeInterface.getCurrentPage( docId );

            if ( viewWidth == 0.0f )
            {
                viewWidth = writeView.getWidth();
            }
            if ( viewHeight == 0.0f )
            {
                viewHeight = writeView.getHeight();
            }

            orientation = getContext().getResources().getConfiguration().orientation;
            // set padding
            if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                printPreviewView.setPadding( landPadding, 0, landPadding, 0 );
            }
            else
            {
                printPreviewView.setPadding( portPadding, 0, portPadding, 0 );
            }

            if ( showButton )
            {
                updateBtnStatus();
            }

            updatePrintPreview();
        }
    }
}
