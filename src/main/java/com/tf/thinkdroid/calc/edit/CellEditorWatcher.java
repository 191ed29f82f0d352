/*
 * Keeps the cell edit field and the in-cell editor view showing the same text, and handles focus
 * and key events for both. create() registers the watcher on both views and adds a second watcher
 * that copies text from the cell view back to the edit field. The updatingText flag stops each
 * copy from echoing back to where it came from. Focus changes build the auto-complete list and
 * show or hide the soft keyboard. Enter and D-pad center commit the input through the activity.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.spreadsheet.doc.SheetSelection;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.util.ArrayList;

final class CellEditorWatcher implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
	CalcEditText editText;
	/**
	 * Set only while afterTextChanged pushes text into cellView, so the cellView watcher skips
	 * copying it back.
	 */
	boolean updatingText;
	private CalcEditorActivity activity;
	private CellEditTextView cellView;
	
	/** Long press detector */
    private boolean longPressFired;
    /**
     * Time in milliseconds that Enter must be held, measured from the first key-down, before it
     * counts as a long press.
     */
    private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	private long lastKeyDownTime;
	
	/**
	 * Builds the watcher and wires it up. Both views share it as their key listener, but only
	 * editText gets the focus and text listeners.
	 */
	public static CellEditorWatcher create(CalcEditorActivity activity, CalcEditText editText,CellEditTextView cellView) {
		final CellEditorWatcher ret = new CellEditorWatcher(activity, editText, cellView);
		
        // set event listeners
        ret.editText.setOnFocusChangeListener(ret);
        ret.editText.addTextChangedListener(ret);
        ret.editText.setOnKeyListener(ret);
        ret.cellView.setOnKeyListener(ret);
        
        
        ret.cellView.addTextChangedListener(new TextWatcher()/*view to edittext*/{

    		@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
    		}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The cellView text came from afterTextChanged, so editText already holds it;
				// copying it again would loop.
				if(ret.updatingText){
					return;
				}
				Editable editable = ret.editText.getEditableText();
				int caret = ret.cellView.getSelectionEnd();
				
				// The edit field's whole text is replaced by the whole cellView text; the field's update
				// puts the cellView's caret at its end, so it is put back where it was typed at.
				editable.replace(0, editable.length(), s.toString());
				ret.cellView.setSelection(caret);
				
				// Relayout both views and match the cellView's vertical scroll to the edit
				// field's, so the same lines stay visible in each.
				ret.editText.forceLayout();
				ret.cellView.forceLayout();
				ret.cellView.scrollTo(ret.cellView.getScrollX(), ret.editText.getScrollY());
			}
		});
        
        
        return ret;
    }
	
	private CellEditorWatcher(CalcEditorActivity activity, CalcEditText editText,CellEditTextView cellView) {
		this.activity = activity;
		this.editText = editText;
		this.cellView = cellView;
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
        if (hasFocus) {
        	/*
        	 * Add auto-complete feature.
        	 */
        	if(!DisplayUtils2.isLargeScreen(activity)) {
        		activity.getActionbarManager().setItemEnabled(R.id.calc_act_undo, false);
        		activity.getActionbarManager().setItemEnabled(R.id.calc_act_redo, false);
        	}
        	activity.clearClipboard();
        	int numLines = editText.getLineCount();
        	// Once the field has focus it shrinks to one line. Math.min(1, count) is always 1 here
        	// because count is above 1.
        	if(1 < numLines) {
        		int showLines = Math.min(1, editText.getLineCount());
        		editText.setLines(showLines);
        	}
        	
            final CalcSheet book = activity.getBookView2().getSheetDoc();
            SheetSelection selectedCellRange = book.getSelection();
            ArrayList<String> completions = new ArrayList<String>();
            String completion;
            
            int upperBound = selectedCellRange.getActiveRow();
            int column = selectedCellRange.getActiveColumn();
            // add completion in the upper edge
            for (int i = upperBound - 1; i >= 0; i--) {
                completion = book.getCellText(i, column);
                if (completion.length() == 0) {
                    break;
                }
                if (!completions.contains(completion) && !book.isExcludedCell(i, column)) {
                    completions.add(completion);
                }
            }
            
            // The downward walk runs from the row below the active cell to the last used row. Like
            // the upward walk, it stops early at the first empty cell.
            int lowerBound = book.getUsedRange().lastRow;
            // add completion in the lower edge
            for (int i = upperBound + 1; i <= lowerBound; i++) {
                completion = book.getCellText(i, column);
                if (completion.length() == 0) {
                    break;
                }
                if (!completions.contains(completion) && !book.isExcludedCell(i, column)) {
                    completions.add(completion);
                }
            }
            
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_dropdown_item_1line, completions);
            editText.setAdapter(adapter);
            
           activity.getActionbarManager().refresh();
           activity.updateFormulaBar();
            
        } else {
        	
        	activity.dismissPopups();
            
            // Losing focus returns the field to one line and hides the soft keyboard.
            editText.setLines(1);
            
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            
            activity.updateActionStates();
        }
        
				
	}

	
	
	
	
	@Override
	public void afterTextChanged(Editable editable) {
		// Guard against the cellView watcher, which fires during setContents below.
		updatingText = true;
		if(editable.toString().equals("")){
        	activity.dismissPopups();
            View bt = activity.findViewById(R.id.calc_btn_clear_input);
            CalcEditorActivity.setViewEnabled(bt, false);
        }else{
            View bt = activity.findViewById(R.id.calc_btn_clear_input);
            CalcEditorActivity.setViewEnabled(bt, true);
        }
        View keyBar = activity.findViewById(R.id.calc_keybord_button_group);
        // Typing a lone "=" opens the function key bar and closes any open popups. Any other text
        // starting with "=" also keeps the bar shown. Other text hides the bar unless the
        // preference keeps it on.
        if(editable.toString().equals("=") && !keyBar.isShown()){
        	activity.dismissPopups();
        	keyBar.setVisibility(View.VISIBLE);
        }
        //show/hide FunctionKeyBar
        if(editable.toString().startsWith("=")){
        	keyBar.setVisibility(View.VISIBLE);
        }
        else if(!CalcPreferences.isKeyBarEnabled(activity)){
        	keyBar.setVisibility(View.GONE);
        }
        

    	// A line count of 0, before layout, is treated as one line. Both views get the same line
    	// count so they stay the same height.
    	int showLines = 1;
    	int numLines = editText.getLineCount();
    	if(0 < numLines) {
    		showLines = numLines;
    	}
    	editText.setLines(showLines);
    	cellView.setLines(showLines);
    	
    	cellView.setContents(editable.toString());
    	// The caret goes to the end of the text. The cellView watcher puts it back where the user
    	// typed when the change came from cellView.
    	cellView.setSelection(editable.toString().length());
    	cellView.updatePosition(activity);
		updatingText = false;
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
    	final int action = event.getAction();

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			
			// Only the first key-down commits. Repeats, key-ups and disabled cell editing are
			// passed on.
			if ((action != KeyEvent.ACTION_DOWN) || 
					!activity.isCellEditEnabled() || 
					(event.getRepeatCount() > 0)) {
				return false;
			}
			activity.performAction(R.id.calc_act_input_cell_data, null);

			return true;
			
		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
			
			// While a drop-down suggestion is selected, Enter is left to the drop-down to pick it.
			if(editText.getListSelection() >= 0) {
				return false;
			}
			
			if (action == KeyEvent.ACTION_DOWN) {
            	if (!longPressFired) {
            		if (event.getRepeatCount() <= 0) {
                        lastKeyDownTime = event.getEventTime();
                    } else if (event.getEventTime() - lastKeyDownTime >= longPressTimeout) {
                        longPressFired = true;
                        return false;
                    }
            		// a short press is entered on its key-up
            		return true;
            	}
            } else if (action == KeyEvent.ACTION_UP) {
            	// The key-up after a long press only resets the flag and commits nothing. A short
            	// press commits on key-up.
            	if (longPressFired) {
                    longPressFired = false;
                } else {
                    activity.performAction(R.id.calc_act_input_cell_data, null);
                    return true;
                }
            }
		}
		
		return false;
	}

}
