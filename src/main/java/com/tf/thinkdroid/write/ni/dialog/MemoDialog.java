/*
 * An alert dialog for writing, browsing and deleting document comments through WriteInterface
 * calls keyed by the activity's document id. Callers set the mode with show(int), which stores
 * mActionId before show() fills the text box and title. Mode 8888267 starts a blank entry that OK
 * inserts, and 8888266 opens on the comment at the caret and allows browsing and Delete. Any other
 * value opens on comment 0. curIndex is the position shared by OK, Delete and the arrow buttons,
 * and each arrow click saves the current text with modifyComment before moving. The show listener
 * hides the caret handler, and OK, Delete and the first Cancel press turn it back on.
 */
package com.tf.thinkdroid.write.ni.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.CommentInfo;
import com.tf.thinkdroid.write.ni.util.CommentInputLengthFilter;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class MemoDialog extends AlertDialog implements View.OnClickListener{
	AbstractWriteActivity activity;
    WriteInterface mNativeInterface;
    /**
     * Mode read by show() and the OK and Delete paths. 8888267 makes OK insert a new comment and
     * hides the arrows and Delete. 8888266 enables the arrows and Delete and starts at the comment
     * under the caret.
     */
    int mActionId;
    
    /**
     * Set by the Cancel button and read through isCanceled; while it is true, further Cancel
     * presses do nothing.
     */
    private boolean canceled;
    
    
    private Resources res;
    EditText memoEditText;
    /**
     * Zero-based position passed to getCommentInfo, modifyComment and deleteComment; the title
     * shows info.index + 1 rather than this value.
     */
    int curIndex;
    private Button prevButton;
    private Button nextButton;
	
	public MemoDialog(Context context, int theme, WriteInterface nativeInterface, AbstractWriteActivity activity) {
		super(context, theme);
		this.mNativeInterface = nativeInterface;
		this.activity = activity;
		init();
	}
	
	public MemoDialog(Context context, WriteInterface nativeInterface, AbstractWriteActivity activity) {
		super(context);
		this.mNativeInterface = nativeInterface;
		this.activity = activity;
		init();
	}
	
    protected MemoDialog(Context context, boolean cancelable,
                DialogInterface.OnCancelListener cancelListener, WriteInterface nativeInterface, AbstractWriteActivity activity) {
		super(context, cancelable, cancelListener);
		this.mNativeInterface = nativeInterface;
		this.activity = activity;
		init();
	}
    
    /**
     * Runs once from each constructor, after activity is assigned, because the resources and the
     * filter both come from the activity.
     */
    private void init() {
    	this.res = activity.getResources();
        final Context context = getContext();
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.write_memo_dialog, null);
        setView(view);
        
        
        setTitle(res.getString(R.string.write_comment));
        memoEditText = (EditText)view.findViewById(com.estrong.office.document.editor.global.R.id.memo_text_edit);
        prevButton = (Button)view.findViewById(com.estrong.office.document.editor.global.R.id.memo_left_button);
        nextButton = (Button)view.findViewById(com.estrong.office.document.editor.global.R.id.memo_right_button);
        
        Resources res = activity.getResources();
        // Both arrow buttons become squares whose side is the intrinsic width of the next-arrow
        // drawable, with a 10 px margin on their outer sides.
        int btnWidth = res.getDrawable(com.estrong.office.document.editor.global.R.drawable.memo_dialog_next).getIntrinsicWidth();
        TableRow.LayoutParams params = new TableRow.LayoutParams(btnWidth, btnWidth);
        params.gravity = Gravity.CENTER;
        params.leftMargin = 10;
        prevButton.setLayoutParams(params);
        
        params = new TableRow.LayoutParams(btnWidth, btnWidth);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 10;
        nextButton.setLayoutParams(params);
        
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
        // setFilters replaces any filters from the layout, so CommentInputLengthFilter is the text
        // box's only input filter.
        if(memoEditText != null) {
        	InputFilter[] filter = { new CommentInputLengthFilter(activity) };
        	memoEditText.setFilters(filter);
        }
        
        setButton(BUTTON_POSITIVE, context.getString(com.estrong.office.document.editor.global.R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String strComment = memoEditText.getText().toString();
				// In insert mode, the empty-label string goes into both of insertComment's first
				// two string arguments. Any other mode overwrites the comment at curIndex with the
				// edited text.
				if(mActionId == 8888267) {
					String initialString = DisplayUtils2.getEmptyLabel(context);
					mNativeInterface.insertComment(activity.getDocId(), initialString, initialString, strComment, false);
				} else {
					mNativeInterface.modifyComment(activity.getDocId(), curIndex, strComment);
				}
				activity.getWriteView().setCaretHandlerVisible(true);
			}
		});
        
        setButton(BUTTON_NEUTRAL, context.getString(com.estrong.office.document.editor.global.R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag makes this button cancel only once; it is never reset here, so a later
				// press leaves the caret handler as it is.
				if (!canceled){
					canceled = true;
					activity.getWriteView().setCaretHandlerVisible(true);
					MemoDialog.this.cancel();
				}
			}
		});
        
        // Labelled Delete; show() hides it in insert mode and enables it only in mode 8888266.
        setButton(BUTTON_NEGATIVE, res.getString(com.estrong.office.document.editor.global.R.string.delete) ,  new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearInput();
			}
		});
    }
    
    /**
     * Deletes the comment at curIndex, then shows whichever comment now sits at that index,
     * falling back to index 0, and dismisses the dialog when index 0 also returns nothing.
     * Example: deleting the third of three comments leaves index 2 empty, so curIndex becomes 0
     * and the first comment is shown.
     */
    public void clearInput() {
    	mNativeInterface.deleteComment(activity.getDocId(), curIndex);
		setTitle(res.getString(R.string.write_comment));
		memoEditText.setText(null);
		CommentInfo info = new CommentInfo();
		if(!mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info)) {
			curIndex = 0;	//	초기화
			if(!mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info)) {
				dismiss();
				activity.getWriteView().setCaretHandlerVisible(true);
				return;
			}
		}
		
		// With one comment or none left there is nothing to step to, so both arrows are disabled;
		// they are not re-enabled here when more remain.
		if(info.total <= 1) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
		// 다시 커서의 위치를 현재 노트가 있는 위치로 수정하고 화면을 재렌더링 한다.
		mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, 1, 1);
		memoEditText.setText(info.data);
		String index = (" [" + info.initial + (info.index + 1) + "]");
		// A null initial is treated as no comment at this index, so the title drops the bracketed
		// number and the text box is emptied.
		if(info.initial == null) {
			index = "";
			memoEditText.setText("");
		}
		setTitle(res.getString(R.string.write_comment) + index);
		this.activity.getWriteView().setCaretHandlerVisible(true);
    }

	
	/* (non-Javadoc)
	 * @see android.app.Dialog#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On Tab, the hover state follows whichever arrow button has focus and is cleared from
		// both when focus is elsewhere. The key is then dispatched as usual.
		if(event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
			final View focusedView = getCurrentFocus();
			if(focusedView != null) {
				if(focusedView.equals(prevButton)) {	//	Prev Button에 현재 Focus가 있다면
					prevButton.requestFocus();
					prevButton.setHovered(true);
					nextButton.setHovered(false);
				} else if(focusedView.equals(nextButton)) {	//	Next Button에 현재 Focus가 있다면
					nextButton.requestFocus();
					nextButton.setHovered(true);
					prevButton.setHovered(false);
				} else {
					nextButton.setHovered(false);
					prevButton.setHovered(false);
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * It returns whether the dialog is canceled.
	 */
    public boolean isCanceled() {
        return canceled;
    }
    
    /**
     * It disables this method. 
     * With this method, you can't set some listener
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
    }
    
    /**
     * It disables this method. 
     * With this method, you can't set some listener
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
    }
	
	/**
	 * Handles both arrow buttons and saves the edited text to the current comment first, so moving
	 * away keeps the edit. Next past the last comment wraps to index 0. Prev from 0 gives -1, and
	 * if that lookup fails, curIndex becomes info.total - 1. Example: with 3 comments at index 0,
	 * Prev lands on index 2.
	 */
	@Override
	public void onClick(View v) {
		String strComment = memoEditText.getText().toString();
		mNativeInterface.modifyComment(activity.getDocId(), curIndex, strComment);
		
		CommentInfo info = new CommentInfo();
		if(v.getId() == com.estrong.office.document.editor.global.R.id.memo_right_button) {
			mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, 1, 1);
			curIndex++;
			if(!mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info)) {	
				//	다음 Index가 없다면.
				curIndex = 0;
				mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info);
			}
			
			// The text box and title are refilled only when the lookup landed on an index below
			// the comment total.
			if(info.total > curIndex) {	//	현재 index가 마지막 index가 아닐 경우에
				setTitle(res.getString(R.string.write_comment) + " [" + info.initial + (info.index + 1) + "]");
				memoEditText.setText(info.data);
				memoEditText.setSelection(info.data.length());
			}
			
			prevButton.setHovered(false);
		} else if(v.getId() == com.estrong.office.document.editor.global.R.id.memo_left_button) {
			mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, 1, 2);
			curIndex--;
			boolean successful = mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info);
			
			// Below zero, index 0 is read only to fill info.total for the wrap to the last comment
			// below.
			if(curIndex == -1) {	//	index가 0보다 작아졌다면
				mNativeInterface.getCommentInfo(activity.getDocId(), 0, info);
			}
			
			if(!successful) {
				curIndex = info.total - 1;	//	마지막 인덱스
				mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info);
			}
			
			// A negative index here means no comment was found even after wrapping, so the display
			// is left unchanged.
			if(curIndex >= 0) {	//	현재 index가 음수면 안될일.
				setTitle(res.getString(R.string.write_comment) + " [" + info.initial + (info.index + 1) + "]");
				memoEditText.setText(info.data);
				memoEditText.setSelection(info.data.length());
			}
			nextButton.setHovered(false);
		}
	}
	
   @Override
	public void show() {
		// Hides the soft keyboard from the write view, then fills the text and title from
		// mActionId before the window appears.
		InputMethodManager imm = (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWriteView().getWindowToken(), 0);
	   	CommentInfo info = new CommentInfo();
		// Mode 8888266 opens on the caret's comment only when isComment reports one; otherwise a
		// non-insert mode falls back to the first comment.
		if(mNativeInterface.isComment(activity.getDocId()) && (mActionId == 8888266)) {
			curIndex = mNativeInterface.getCommentIndex(activity.getDocId());
			mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info);
			memoEditText.setText(info.data);
			setTitle(res.getString(R.string.write_comment) + " [" + info.initial + (info.index + 1) + "]");
			mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, curIndex + 1, 0);
		} else if(mActionId == 8888267){
			memoEditText.setText(null);
			setTitle(res.getString(R.string.write_comment));
		} else {
			curIndex = 0;
			mNativeInterface.getCommentInfo(activity.getDocId(), curIndex, info);
			memoEditText.setText(info.data);
			setTitle(res.getString(R.string.write_comment) + " [" + info.initial + (info.index + 1) + "]");
			mNativeInterface.goToWhatNumber(activity.getDocType(), activity.getDocId(), 6, curIndex + 1, 0);
		}
		
		// Puts the cursor after the loaded text so typing appends to it.
		memoEditText.setSelection(memoEditText.length());
		prevButton.setHeight(prevButton.getWidth());
		nextButton.setHeight(nextButton.getWidth());
		
		//	comment의 총 개수를 받아온다.
		mNativeInterface.getCommentInfo(activity.getDocId(), 0, info);
		int commentCount = info.total;
		if(mActionId == 8888267) {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
		} else {
			if(prevButton.getVisibility() != View.VISIBLE) {
				prevButton.setVisibility(View.VISIBLE);
			}
			if(nextButton.getVisibility() != View.VISIBLE) {
				nextButton.setVisibility(View.VISIBLE);
			}
			prevButton.setEnabled((mActionId == 8888266) && commentCount > 1);
			nextButton.setEnabled((mActionId == 8888266) && commentCount > 1);
		}
		// Runs after the window appears, so the text box takes focus and the caret handler is
		// hidden only once the dialog is on screen.
		setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				memoEditText.requestFocus();
				activity.getWriteView().setCaretHandlerVisible(false);
			}
		});
		super.show();
		// getButton returns the Delete button only after super.show() has created the dialog's
		// views, so its state is set afterwards.
		getButton(BUTTON_NEGATIVE).setEnabled(mActionId == 8888266);
		Button btn = getButton(BUTTON_NEGATIVE);
		if(mActionId == 8888267) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.VISIBLE);
		}
	}
   
   /**
    * The mode must be stored before show() reads it, so callers use this overload.
    */
   public void show(int actionId) {
	   this.mActionId = actionId;
	   show();
   }
}
