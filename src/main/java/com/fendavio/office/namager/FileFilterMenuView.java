/*
 * Provides a six-button filter menu (all, write, calc, show, pdf, hwp) in which exactly one button
 * appears selected at a time. A click stores the matching number from 0 to 5 in fileFilter and
 * calls setFileFilter. setFileFilter clears every button, selects the one for that number and
 * reports the number to the registered listener through onProgress. Focus changes are mirrored as
 * the pressed state. A long press shows the button's content description as a toast positioned
 * near the button, and that toast is cancelled when a new one appears or the view is detached. The
 * constructor casts its context, so the context must be an Activity.
 */
package com.fendavio.office.namager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.tf.thinkdroid.common.util.DisplayUtils2;

public class FileFilterMenuView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener
{
    /**
     * Filter values are 0 all, 1 write, 2 calc, 3 show, 4 pdf and 5 hwp; the starting value 0
     * makes the constructor select the all button.
     */
    private int fileFilter = 0;
    private View allView;
    private View writeView;
    private View calcView;
    private View showView;
    private View pdfView;
    private View hwpView;
    private Activity activity;
    /**
     * Holds the last hint toast so it can be cancelled before the next one is shown or on detach.
     */
    private Toast toast;
    private OnFileFilterChangeListener clickListener;
    
    /**
     * A value outside 0 to 5 leaves every button unselected but is still passed to the listener.
     */
    public void setFileFilter(int fileFilter)
    {
        allView.setSelected(false);
        writeView.setSelected(false);
        calcView.setSelected(false);
        showView.setSelected(false);
        pdfView.setSelected(false);
        hwpView.setSelected(false);
        
        switch (fileFilter)
        {
            case 0:
                allView.setSelected(true);
                break;
            case 1:
                writeView.setSelected(true);
                break;
            case 2:
                calcView.setSelected(true);
                break;
            case 3:
                showView.setSelected(true);
                break;
            case 4:
                pdfView.setSelected(true);
                break;
            case 5:
                hwpView.setSelected(true);
                break;
        }
        // No listener is set yet when the constructor calls this, so the initial selection is not
        // reported.
        if(this.clickListener != null){
            this.clickListener.onProgress(fileFilter);
        }
    }
    
    public FileFilterMenuView(Context context){
        super(context);
        // A non-Activity context throws ClassCastException here; the activity's window is needed
        // for window-mode toast placement.
        activity = (Activity) context;
        
        // Because this view is the root and gets attached, inflate returns this FrameLayout, and
        // the lookups below search its children.
        View view =  LayoutInflater.from(context).inflate(com.estrong.office.document.editor.global.R.layout.file_filter_menu, this);
            
        allView = view.findViewById( com.estrong.office.document.editor.global.R.id.file_filter_all);
        allView.setOnClickListener(this);
        allView.setOnLongClickListener(this);
        allView.setOnFocusChangeListener(this);
        
        calcView = view.findViewById( com.estrong.office.document.editor.global.R.id.file_filter_calc);
        calcView.setOnClickListener(this);
        calcView.setOnLongClickListener(this);
        calcView.setOnFocusChangeListener(this);
        
        showView = view.findViewById( com.estrong.office.document.editor.global.R.id.file_filter_show);
        showView.setOnClickListener(this);
        showView.setOnLongClickListener(this);
        showView.setOnFocusChangeListener(this);
        
        writeView = view.findViewById( com.estrong.office.document.editor.global.R.id.file_filter_write);
        writeView.setOnClickListener(this);
        writeView.setOnLongClickListener(this);
        writeView.setOnFocusChangeListener(this);
        
        pdfView = view.findViewById( com.estrong.office.document.editor.global.R.id.file_filter_pdf);
        pdfView.setOnClickListener(this);
        pdfView.setOnLongClickListener(this);
        pdfView.setOnFocusChangeListener(this);
        
        hwpView = view.findViewById( com.estrong.office.document.editor.global.R.id.file_filter_hwp);
        hwpView.setOnClickListener(this);
        hwpView.setOnLongClickListener(this);
        hwpView.setOnFocusChangeListener(this);
        
        	hwpView.setVisibility(View.VISIBLE);
        
        // Applies the initial filter 0 so the all button starts selected.
        setFileFilter(fileFilter);
    }

    @Override
    public void onClick(View view)
    {
        // Views are matched by identity; an unknown view keeps the previous filter, which is
        // reapplied and reported again.
        if(view == allView){
            fileFilter = 0;
        }else if(view == writeView){
            fileFilter = 1;
        }else if(view == calcView){
            fileFilter = 2;
        }else if(view == showView){
            fileFilter = 3;
        }else if(view == pdfView){
            fileFilter = 4;
        }else if(view == hwpView){
            fileFilter = 5;
        }
        setFileFilter(fileFilter);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancelling prevents the hint from staying on screen after the menu is gone.
        if (toast !=  null)
        {
            toast.cancel();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if(view == allView){
            // Showing focus as pressed gives keyboard or d-pad navigation the same highlight as a
            // touch.
            allView.setPressed(hasFocus);
        }else if(view == writeView){
            writeView.setPressed(hasFocus);
        }else if(view == calcView){
            calcView.setPressed(hasFocus);
        }else if(view == showView){
            showView.setPressed(hasFocus);
        }else if(view == pdfView){
            pdfView.setPressed(hasFocus);
        }else if(view == hwpView){
            hwpView.setPressed(hasFocus);
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        boolean result = false;
        CharSequence cd = view.getContentDescription();
        // Only views with a content description show a hint; otherwise false is returned and the
        // long press is left unconsumed.
        if (!TextUtils.isEmpty(cd))
        {
            int[] loc = new int[2];
            Rect rect = new Rect();
            view.getLocationOnScreen(loc);
            view.getWindowVisibleDisplayFrame(rect);
            Context context = getContext();
            // Cancels the previous hint so long presses in quick succession do not stack toasts.
            if(toast != null){
                toast.cancel();
            }
            toast = Toast.makeText(context, cd, Toast.LENGTH_SHORT);
            int x, y;
            if (DisplayUtils2.isWindowMode(context)) {
                // 使用窗口位置
                int[] loc2 = new int[2];
                Window window = activity.getWindow();
                View view2 = window.getDecorView();
                view2.getLocationOnScreen(loc2);
                // Offsets are taken relative to the decor view, and the toast sits one view height
                // above the button, e.g. button (300, 500), decor (100, 50), height 40 gives x
                // 200, y 410.
                x = loc[0] - loc2[0];
                y = loc[1] - loc2[1] - view.getHeight();
            } else {
                // Trace: button at (300, 500), rect.top 60, height 40 gives sysbarHeight 440 and y
                // = 500 - 440 - 20 = 40, which is rect.top minus half the height.
                int sysbarHeight = loc[1] - rect.top;
                x = loc[0];
                y = loc[1] - sysbarHeight - view.getHeight()/2;
            }

            // LEFT | TOP makes x and y offsets from the top-left corner.
            toast.setGravity(Gravity.LEFT | Gravity.TOP, x, y);
            toast.show();
            result = true;
        }
        return result;
    }

    /**
     * Replaces any earlier listener; passing null stops the reports from setFileFilter.
     */
    public void setFileFilterMenuClickListener(OnFileFilterChangeListener listener){
        clickListener = listener;
    }
}
