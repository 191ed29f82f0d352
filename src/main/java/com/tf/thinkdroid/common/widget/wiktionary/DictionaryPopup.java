/*
 * Builds the dictionary popup window: a bordered background drawable, a caption bar titled with
 * the bold dictionary string, and below it a frame where a spinner sits over a WebView. Large
 * screens take their stroke and fill colors from the mode bar integers and get a default spinner.
 * Other screens get black on white and an inverse-style spinner. The package-private webView,
 * progressBar, context and contentHelper fields are what a WordLookupTask reads to show progress
 * and to load the html definitions it fetches.
 */
package com.tf.thinkdroid.common.widget.wiktionary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;

/**
 * Popup window that shows dictionary definitions in a WebView.
 * See DictionaryContentHelper for the default content helper.
 */
public final class DictionaryPopup {

	/**
	 * Read by PopupBackgroundDrawable on every setBounds and draw to choose its large screen
	 * branch, and by WordLookupTask to get string resources.
	 */
	Context context;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Focusable and touchable outside; WordLookupTask cancels itself once this window reports it
     * is no longer focusable.
     */
    public PopupWindow popupWindow;
    private LinearLayout layout;
    private PopupBackgroundDrawable background;
    IDicContentHelper contentHelper;
    public AsyncTask task;

    public DictionaryPopup(Context context) {
        // Uses DictionaryContentHelper as the default source of definitions.
        this(context, new DictionaryContentHelper());
    }

    private DictionaryPopup(Context context, IDicContentHelper contentHelper) {
        // Must come before the drawable is built below, since PopupBackgroundDrawable reads
        // host.context in its constructor to turn its 2dp stroke and 8dp radius into pixels.
        this.context = context;

        if(DisplayUtils2.isLargeScreen(context)) {
            int[] integers = PopupDimens.getModeBarIntegers();
            // integers[0] becomes the stroke color and integers[1] the fill color; integers[1] is
            // read again below as the WebView background so the content matches the fill.
            background = new PopupBackgroundDrawable(this, this, integers[0], integers[1]);
        } else {
            background = new PopupBackgroundDrawable(this, this);
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The same dictionary width is given to the caption below, so the caption spans the whole
        // popup.
        popupWindow.setWidth((int) PopupDimens.getDictionaryWidth());
        popupWindow.setHeight((int) PopupDimens.getDictionaryHeight());
        
        popupWindow.setBackgroundDrawable(background);

        // construct popup layout
        LinearLayout.LayoutParams fillParent = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                                                                             LayoutParams.FILL_PARENT);

        // WebView background color
        int backgroundColor = Color.WHITE;
        
        // on large screens use the mode bar fill color
        if(DisplayUtils2.isLargeScreen(context)) {
            int[] integers = PopupDimens.getModeBarIntegers();
            backgroundColor = integers[1];
        }
        
        LinearLayout container = new LinearLayout(context);
        // A 2 pixel inset keeps the children off the window edge, where the background draws its
        // outline.
        container.setPadding(2, 2, 2, 2);
        container.setLayoutParams(fillParent);
        container.setOrientation(LinearLayout.VERTICAL);
        Resources res = context.getResources();        
        // top caption bar text
        CaptionItem captionItem = new CaptionItem(context);
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_popup_captionbar);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(backgroundBitmap);
        // Only horizontal tiling is set, so the caption bitmap repeats across the width and
        // vertical tiling is left unset.
        backgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
        captionItem.setBackgroundDrawable(backgroundDrawable);
        
        captionItem.setText(Html.fromHtml("<b>" + res.getString(R.string.dictionary) + "</b>"));
        captionItem.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        captionItem.setTextColor(PopupDimens.resources.getInteger(R.integer.caption_text_color));
        captionItem.setPadding(DisplayUtils2.dipToPx(context, 10), 0, 0, 0);
        
        captionItem.setCaptionWidth((int) PopupDimens.getDictionaryWidth());
        
        if (DisplayUtils2.isLargeScreen(context)) {
            captionItem.setGravity(android.view.Gravity.NO_GRAVITY);
            // On large screens this replaces the left-only padding set above with one that also
            // has a 1dp top inset, and the gravity is cleared first.
            captionItem.setPadding(DisplayUtils2.dipToPx(context, 10), DisplayUtils2.dipToPx(context, 1), 0, 0);
        }
        LinearLayout captionLayout = new LinearLayout(context);
        captionLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        captionLayout.addView(captionItem);
        // The minimum row height is the caption bar dimension less 5dp; e.g. a 40 pixel dimension
        // with dipToPx giving 5 pixels leaves a row at least 35 pixels tall.
        captionLayout.setMinimumHeight((int)PopupDimens.resources.getDimension(R.dimen.captionbar_height) - DisplayUtils2.dipToPx(context, 5));
        
        captionLayout.setGravity(android.view.Gravity.CENTER);
        
        container.addView(captionLayout);
        // webview overlaps progressbar in FrameLayout
        FrameLayout childFrameLayout = new FrameLayout(context);
        childFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Same color as the WebView, so the area behind the spinner matches the page while content
        // loads.
        childFrameLayout.setBackgroundColor(backgroundColor);

        WebView tmpWebView = new WebView(context);
        tmpWebView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        tmpWebView.setBackgroundColor(backgroundColor);
        childFrameLayout.addView(tmpWebView);

        LinearLayout childLinearLayout = new LinearLayout(context);
        childLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        childLinearLayout.setGravity(android.view.Gravity.CENTER);

        ProgressBar tmpProgressBar;
        if(DisplayUtils2.isLargeScreen(context)){
            tmpProgressBar = new ProgressBar(context);
        }
        else{
            // Inverse style for the small screen spinner, which is shown over the white
            // background.
            tmpProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
        }
        tmpProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        childLinearLayout.addView(tmpProgressBar);
        // Added after the WebView, so this full-size centered layer holding the spinner is drawn
        // on top of the web content inside the frame.
        childFrameLayout.addView(childLinearLayout);

        container.addView(childFrameLayout);
        

        // The fields are assigned only after the whole view tree is built.
        webView = tmpWebView;
        progressBar = tmpProgressBar;
        layout = container;
        
        popupWindow.setContentView(layout);
        
        // Set last because nothing during construction reads it; WordLookupTask calls
        // getDefinitions on it later, on a background thread.
        this.contentHelper = contentHelper;
    }
}
