/*
 * Lets the user set the width of the active column through a dialog whose seek bar counts
 * characters. doIt converts the column's current width into characters to seed the bar and shows
 * the dialog, with this action as the OK listener. onClick reads the bar back, converts characters
 * to width units and applies them to the selection inside an undoable ColWidthResizeEdit. A value
 * of 0 hides the columns and updates their borders instead. The cancel button has no listener, so
 * it changes nothing.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.ColumnList;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.BorderSettings;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

public final class ColumnWidthAction extends BaseEditorAction implements DialogInterface.OnClickListener {

    @Override
    protected final void doIt(ActionExtras extras) {
        CVSheet sheet = getEditorActivity().getEditorBookView().getSheetDoc();
        
        SheetSelection selection = sheet.getSelection();
        // The starting width is read from the active column only, even when the selection spans
        // several columns.
        int selectedRow = selection.getActiveCol();
        
        int width = 0;
        ColumnList model = sheet.getColumns();
        // Padding is removed before converting so the character count matches what onClick adds
        // back. For example, width 70 with padding 5 converts 65 units.
        int colIndex = model.getColWidth(selectedRow)-model.getPadding();
        // Adding 0.5 before the int cast rounds to the nearest whole character, so 8.6 becomes 9.
        width = (int) (model.toChars((short) colIndex)+0.5);
        
        final CalcEditorActivity app = getEditorActivity();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(app);
        LayoutInflater inflater = LayoutInflater.from(app);
        View view = inflater.inflate(R.layout.calc_size_seekbar, null);
        
        builder.setView(view);
        
        // 값을 보여줄 Label
        final TextView tv = (TextView)view.findViewById(R.id.calc_label_seekbar);
        tv.setMinimumWidth(120);
        
        // 너비값을 조절할 Seekbar
        final SeekBar seekbar = (SeekBar) view.findViewById(R.id.calc_seekbar);
        // Seekbar의 양 끝쪽 공백을 설정.
        int threshold = seekbar.getThumbOffset();
        int left = seekbar.getPaddingLeft();
        // Each side's padding is raised to at least the thumb offset so the thumb has room at both
        // ends of the track.
        left = left>threshold ? left : threshold;
        
        int right = seekbar.getPaddingRight();
        right = right>threshold ? right : threshold;
        
        seekbar.setPadding(left,
                seekbar.getPaddingTop(),
                right,
                seekbar.getPaddingBottom());
        // Max와 Progress, Listener를 설정한다.
        seekbar.setMax(255);
        // The bar runs from 0 to 255 characters. The listener rewrites the label on every progress
        // change and when a drag starts.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                tv.setText(app.getString(R.string.calc_col_in_chars, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tv.setText(app.getString(R.string.calc_col_in_chars, seekBar.getProgress()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A width above 255 is clamped to the bar's max. The label is also set directly on the
        // next line, so it is correct even if setting the progress fires no change event.
        seekbar.setProgress(width);
        tv.setText(app.getString(R.string.calc_col_in_chars, width));
        
        builder.setTitle(R.string.calc_col_width);
        // Only the positive button has a listener, so cancel just dismisses the dialog.
        builder.setPositiveButton(app.getString(R.string.ok), this);
        builder.setNegativeButton(app.getString(R.string.cancel), null);
        
        builder.create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cast to Dialog so the seek bar can be looked up inside the dialog's inflated view.
        Dialog diaDlg = (Dialog) dialog;
        
        EditorBookView eBook = getEditorActivity().getBookView2();
        CVSheet sheet = eBook.getSheetDoc();
        SheetSelection selection = sheet.getSelection();
        
        // The edit is built for the active column, passed as both the first and the last index.
        ColWidthResizeEdit setColWidthEdit = new ColWidthResizeEdit(getEditorActivity(), (CalcSheet) sheet, selection, selection.getActiveCol(), selection.getActiveCol());
        eBook.beginEdit();
        // The edit is registered before storeBefore and before any width change, all within the
        // begin/end pair.
        eBook.addUndoableEdit(setColWidthEdit);
        
        setColWidthEdit.storeBefore();
       
        // 선택된 값을 읽어서 수정하자.
        SeekBar seekbar = (SeekBar) diaDlg.findViewById(R.id.calc_seekbar);
        int progress = seekbar.getProgress();
        ColumnList colCache = sheet.getColumns();
        if(progress > 0){
            // Characters are turned back into width units as progress times charWidth plus
            // padding, rounded. For example, 10 characters at charWidth 7 with padding 5 gives 75.
            // The width goes to the whole selection, not only the active column.
            colCache.setColWidth(selection, (short) ((int)(((double)progress)  * colCache.charWidth + colCache.getPadding() + 0.5)));
            setColWidthEdit.end();
            eBook.endEdit();
            refreshEditor();
        }else{
            // A width of 0 hides the selected columns instead of setting their width.
            colCache.setHidden(sheet.getSelection(), true);
            // 숨긴 열의 테두리를 갱신한다.
            for(int i = 0; i <selection.getRangeCount(); ++i){
                BorderSettings.updateHiddenBorders(sheet, selection.getRange(i), true);
            }
            // the edit begun above is closed, or every later edit would go into it and none undo
            setColWidthEdit.end();
            eBook.endEdit();
            // The hidden case reports through a sizeChanged event carrying 0 instead of calling
            // refreshEditor.
            firePropertyChange(this, "sizeChanged", null, Integer.valueOf(progress));
        }
        
        return;
        
    }
    
    public ColumnWidthAction(TFActivity app, int id) {
        super(app, R.id.calc_act_resize_col);
    }
}
