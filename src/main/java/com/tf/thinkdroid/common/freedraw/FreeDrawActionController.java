/*
 * Runs a free-drawing mode as an Android action mode. doIt gets a ScribblePadController from the
 * subclass, builds and starts the action mode, registers pen-style, color and thickness actions
 * with the activity, and seeds one PenInfo per pen type. Toolbar clicks go through the
 * ActionMode.Callback to penAction, moveAction, eraserAction, popupAction and the other hooks, and
 * popupAction toggles a pen-settings popup that is built once through the SPopupManager and
 * cached. The toolbar MenuItems, their drawables and the remembered icon states are shared fields,
 * which configurationChangeUI uses to rebuild the mode while keeping each item's look and flags.
 */
package com.tf.thinkdroid.common.freedraw;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.InputType;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.scribblepad.ScribblePadController;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.FreeDrawItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;

import java.util.ArrayList;

/**
 * Freedraw Mode Controller
 * 
 */
public abstract class FreeDrawActionController extends Action implements FreeDrawHost {
	
    // pen Type
    private static final int TYPE_PEN = 0;
    /**
     * Pen type keys into mPenInfos and values of SELECTED_PEN_TYPE; updatePenType and
     * initializeActionMode choose the popup icon drawables from them.
     */
    private static final int TYPE_SIGN_PEN = 1;
    private static final int TYPE_HIGHLIGHTER = 2;
    
    // itemId
	@Deprecated
    protected static final int HANDORPAN = 2;
    /**
     * Item indexes used by setEnable and setVisible; they match the positions at which
     * initializeActionMode reads items from the inflated menu, e.g. POPUP is menu.getItem(2).
     */
    protected static final int ERASER = 3;
    protected static final int ERASERALL = 4;
    protected static final int DETECTSHAPE = 5;
    protected static final int PREVIOUS = 6;
    protected static final int NEXT = 7;
    protected static final int PEN = 0;
    protected static final int MOVE = 1;
    protected static final int POPUP = 2;
    
    /**
     * Icon alpha for enabled items; setEnable uses the disable value of 128, about half opacity,
     * for disabled ones.
     */
    protected static final int ALPHAVALUE_ENABLE = 255;
    protected static final int ALPHAVALUE_DISABLE = 128;
    
    /**
     * Line-width bounds: updateSPopup disables the increase button once the width reaches 32 and
     * the decrease button once it falls to 0.25 or below.
     */
    private static final float MAXFONT = 32f;
	private static final float MINFONT = 0.25f;
	
	// V2 SPopup 
    protected int mSPopupID = 0;
    /**
     * Thickness ContentID
     */
    protected int mPenThicknessContentID = 0;
    /**
     * Pen color ContentID
     */
    protected int mPenColorContentID = 0;
    /**
     * Set true each time startActionMode opens a new mode, so the first popupAction afterwards
     * calls initSPopup once and then clears it.
     */
    public boolean mNeedInitSPopup = true;

    /** ScribblePad. */
    public ScribblePadController mScribblePad = null;
    /**
     * Pen-settings popup, created on the first openPenSPopup and reused afterwards; null until
     * then, which the action methods check before closing it.
     */
    protected BasePopupView spopup;    
    
    /**
     * Non-null while a free-draw action mode is active; existActionMode tests it, and
     * onDestroyActionMode clears it except during a configuration rebuild.
     */
    ActionMode mActionMode;

    /**
     * Toolbar items taken from the inflated menu by initializeActionMode; the methods that touch
     * them assume that method has run, and only detectShape is null-checked.
     */
    private MenuItem pen;
    private MenuItem move;
    private MenuItem popup;
    private MenuItem eraser;
    private MenuItem eraserAll;
    private MenuItem prev;
    private MenuItem next;
    MenuItem detectShape;
    
    /**
     * Icon drawables reloaded each time initializeActionMode runs; setEnable changes their alpha
     * in place.
     */
    private Drawable penDrawable;
    private Drawable penSelectDrawable;
    private Drawable moveDrawable;
    private Drawable moveSelectDrawable;
    private Drawable popupDrawable;
    private Drawable popupSelectDrawable;
    private Drawable eraserDrawable;
    private Drawable eraserSelectDrawable;
    private Drawable eraserAllDrawable;
    private Drawable detectShapeDrawable;
    private Drawable detectShapeSelectDrawable;
    private Drawable prevDrawable;
    private Drawable nextDrawable;

    /**
     * Last state passed to each change method, kept so configurationChangeUI can reapply it to the
     * rebuilt menu; the pen starts selected and detect-shape starts on.
     */
    private boolean penIconState = true;
    private boolean moveIconState = false;
    private boolean detectShapeIconState = true;
    private boolean detectShapeStringState = true;
    private boolean eraserIconState = false;
    private boolean popupIconState = false;
    /**
     * True while configurationChangeUI restarts the action mode, so an onDestroyActionMode
     * arriving meanwhile skips ending the action; the callback resets it to false.
     */
    boolean configurationChangeUI = false;
    protected int curruntUiMode = 0;
    
    /**
     * Update codes for updateSPopup, added together: 4 color, 2 width, 1 preview; e.g. 6 asks for
     * color and width.
     */
    static int UPDATE_COLOR = 4;
    static int UPDATE_WIDTH = 2;
    static int UPDATE_CAP = 1;
    
    /**
     * Rebuilt by createActionMode; must be set before startActionMode passes it to the activity.
     */
    private ActionMode.Callback mActionModeCallback;
    /**
     * Static, so the selected pen type is shared by all instances and survives a rebuilt action
     * mode; onDestroyActionMode resets it to TYPE_PEN when the mode really ends.
     */
    static int SELECTED_PEN_TYPE = TYPE_PEN;
    
    /**
     * PenInfo per pen type, keyed by the TYPE_ constants and filled in doIt; updateSPopup writes
     * the pad's current color and width into the entry for SELECTED_PEN_TYPE.
     */
    SparseArray mPenInfos = new SparseArray();


    /**
     * Create a new instance.
     * 
     * @param activity the associated activity
     * @param actionId the action identifier
     */
    public FreeDrawActionController(final ActionFrameWorkActivity activity, final int actionId) {
        super(activity, actionId);
    }

    /**
     * Create new instance of ScribblePad.
     * 
     * @return new ScribblePadController instance.
     */
    protected abstract ScribblePadController createScribblePad();

    /**
     * DoIt method.
     * {@inheritDoc}
     */
    @Override
	public void doIt(final ActionExtras extras) {
        // The pad must exist before the popup is built, since openPenSPopup returns early while
        // mScribblePad is null.
        mScribblePad = createScribblePad();
        // The callback is created first because startActionMode hands mActionModeCallback to the
        // activity.
        createActionMode();
        startActionMode();
        initAcitonModeStatus();
        putAction();
        // Default pens: black width 5, red width 10, and a yellow highlighter with alpha 127 and
        // width 30, all with round caps. Keys rise 0, 1, 2, so append adds them in order; a second
        // doIt on the same instance replaces the existing entries with these defaults.
        PenInfo info = new PenInfo(Color.BLACK, 5, Paint.Cap.ROUND);
        mPenInfos.append(TYPE_PEN, info);
        info = new PenInfo(Color.RED, 10, Paint.Cap.ROUND);
        mPenInfos.append(TYPE_SIGN_PEN, info);
        info = new PenInfo(Color.argb(127, 255, 255, 0), 30, Paint.Cap.ROUND);
        mPenInfos.append(TYPE_HIGHLIGHTER, info);
    }

    /**
     * Marks exactly one of the three pen-style buttons selected in the given popup and swaps the
     * popup toolbar icon to that style's selected variant; for an unknown type all three stay
     * cleared and the icon is unchanged. The popup item must already be set by
     * initializeActionMode.
     */
    final void updatePenType(BasePopupView contentV2View, int penType) {
        contentV2View.setItemSelected(R.id.sp_act_freedraw_pen, false);
        contentV2View.setItemSelected(R.id.sp_act_freedraw_signpen, false);
        contentV2View.setItemSelected(R.id.sp_act_freedraw_highlighter, false);

        Resources res = getActivity().getResources();

        switch (penType) {
            case TYPE_PEN:
                contentV2View.setItemSelected(R.id.sp_act_freedraw_pen, true);
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_pen);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_pen_selected);
                popup.setIcon(popupSelectDrawable);
                break;
            case TYPE_SIGN_PEN:
                contentV2View.setItemSelected(R.id.sp_act_freedraw_signpen, true);
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_signpen);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_signpen_selected);
                popup.setIcon(popupSelectDrawable);
                break;
            case TYPE_HIGHLIGHTER:
                contentV2View.setItemSelected(R.id.sp_act_freedraw_highlighter, true);
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_highlighter);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_highlighter_selected);
                popup.setIcon(popupSelectDrawable);
                break;
            default:
                break;
        }
    }

    /**
     * Pushes the pad's current color, width and preview into the popup and the two depth contents,
     * and copies color and width into the PenInfo of SELECTED_PEN_TYPE. It expects mSPopupID and
     * the content IDs set by openPenSPopup, and a PenInfo stored for the selected type.
     */
    protected void updateSPopup(int updateCode) {
		ActionFrameWorkActivity activity = getActivity();
		SPopupManager popupManager = (SPopupManager)((SPopupHost)activity).getSPopupManagerV2();
		// update
		BasePopupView contentView = popupManager.getPopup(mSPopupID);
		PenInfo info = (PenInfo)mPenInfos.get(SELECTED_PEN_TYPE);
		// The color value is removed by subtraction before testing width: code 6 leaves 2, so
		// color and width update; code 4 leaves 0, so width is skipped.
		int remainingCode = updateCode;
		if (updateCode >= UPDATE_COLOR){
			remainingCode = updateCode - UPDATE_COLOR;
			contentView.setItemState(R.id.sp_act_freedraw_line_color, mScribblePad.getLineColor());
			popupManager.getContent(mPenColorContentID).setItemState(R.id.sp_act_freedraw_line_color, mScribblePad.getLineColor());
			info.color = mScribblePad.getLineColor();
		}
		if (remainingCode >= UPDATE_WIDTH){
			contentView.setItemState(R.id.sp_act_freedraw_line_thickness, mScribblePad.getLineWidth());
			popupManager.getContent(mPenThicknessContentID).setItemState(R.id.sp_act_freedraw_line_thickness, mScribblePad.getLineWidth());
			info.width = mScribblePad.getLineWidth();
		}
		// This test uses the full code, so any code of 1 or more, e.g. 4 for color alone, also
		// refreshes the preview.
		if (updateCode >= UPDATE_CAP){
			contentView.setItemState(R.id.sp_act_freedraw_perview, mScribblePad);
		}
		
		// set enabled for the thickness when reched to the max value
		final float pw = mScribblePad.getLineWidth();
		// Example: width 0.25 disables decrease and leaves increase on, width 32 does the reverse,
		// and anything in between keeps both enabled.
		boolean isEnabled = !(pw <= MINFONT); 
		contentView.setItemEnabled(R.id.sp_act_freedraw_line_thickness_decrease, isEnabled);	// decrease button
		boolean isIncEnabled = !(pw >= MAXFONT);
		contentView.setItemEnabled(R.id.sp_act_freedraw_line_thickness_increase, isIncEnabled);	// increase button
    }

    /**
     * Records the state even when detectShape is null, so a later configurationChangeUI applies it
     * once the item exists.
     */
    public void changeDetectShapeIcon(boolean state) {
        if (detectShape != null) {
            if (state) {
                detectShape.setIcon(detectShapeSelectDrawable);
            } else {
                detectShape.setIcon(detectShapeDrawable);
            }
        }
        detectShapeIconState = state;
    }

    /**
     * true shows the undetect-shapes title and false the detect-shapes one; invalidateOptionsMenu
     * is called only when the item exists, but the state is stored either way.
     */
    public void changeDetectShapeOptionMenuString(boolean state) {
        if (detectShape != null) {
            ActionFrameWorkActivity activity = getActivity();
            detectShape.setTitle(activity.getResources().getString(
                    state ? R.string.undetect_shapes : R.string.detect_shapes));

            activity.invalidateOptionsMenu();
        }
        detectShapeStringState = state;
    }

    /**
     * This and the following icon setters do not null-check their MenuItem, so
     * initializeActionMode must have run first.
     */
    public void changeEraserIcon(boolean state) {
        if (state) {
            eraser.setIcon(eraserSelectDrawable);
        } else {
            eraser.setIcon(eraserDrawable);
        }
        eraserIconState = state;
    }

    public void changeMoveIcon(boolean state) {
        if (state) {
            move.setIcon(moveSelectDrawable);
        } else {
            move.setIcon(moveDrawable);
        }
        moveIconState = state;
    }

    public void changePenIcon(boolean state) {
        if (state) {
            pen.setIcon(penSelectDrawable);
        } else {
            pen.setIcon(penDrawable);
        }
        penIconState = state;
    }

    /**
     * Uses whichever popup drawables updatePenType or initializeActionMode loaded last, so the
     * icon follows the current pen style.
     */
    public void changePenStyleIcon(boolean state) {
        if (state) {
            popup.setIcon(popupSelectDrawable);
        } else {
            popup.setIcon(popupDrawable);
        }
        popupIconState = state;
    }

    /**
     * Asks the activity's SPopupManager to hide without consulting spopup; the activity must
     * implement SPopupHost or the cast throws ClassCastException.
     */
    public void closeSpopup() {
    	ActionFrameWorkActivity activity = getActivity();
    	SPopupManager popupManager = (SPopupManager)((SPopupHost)activity).getSPopupManagerV2();
    	popupManager.hide();
    }

    /**
     * Rebuilds the action mode after a configuration change: it snapshots each item's visibility
     * and enabled flag, starts a new mode with a fresh callback that re-inflates the menu and
     * reloads the drawables, then restores the flags and reapplies the remembered icon states.
     * Does nothing when no mode is active.
     */
    public void configurationChangeUI() {

        if (existActionMode()) {

            configurationChangeUI = true;

            // The snapshots must come before the new mode starts, because initializeActionMode
            // then replaces the MenuItem fields with the new menu's items. Indexes follow the item
            // constants, and the lists grow past their initial capacity of 7 to hold index 7.
            ArrayList<Boolean> visibleList = new ArrayList<Boolean>(7);
            ArrayList<Boolean> enabledList = new ArrayList<Boolean>(7);

            visibleList.add(0, pen.isVisible());
            visibleList.add(1, move.isVisible());
            visibleList.add(2, popup.isVisible());
            visibleList.add(3, eraser.isVisible());
            visibleList.add(4, eraserAll.isVisible());
            // A missing detect-shape item is recorded as hidden and disabled, and restoring it is
            // skipped below.
            if (detectShape != null) {
                visibleList.add(5, detectShape.isVisible());
            } else {
                visibleList.add(5, false);
            }
            visibleList.add(6, prev.isVisible());
            visibleList.add(7, next.isVisible());

            enabledList.add(0, pen.isEnabled());
            enabledList.add(1, move.isEnabled());
            enabledList.add(2, popup.isEnabled());
            enabledList.add(3, eraser.isEnabled());
            enabledList.add(4, eraserAll.isEnabled());
            if (detectShape != null) {
                enabledList.add(5, detectShape.isEnabled());
            } else {
                enabledList.add(5, false);
            }
            enabledList.add(6, prev.isEnabled());
            enabledList.add(7, next.isEnabled());

            // Assigned directly instead of via startActionMode, which would do nothing while
            // mActionMode is still non-null and would also reset mNeedInitSPopup.
            createActionMode();
            mActionMode = getActivity().startActionMode(mActionModeCallback);

            setVisible(0, visibleList.get(0));
            setVisible(1, visibleList.get(1));
            setVisible(2, visibleList.get(2));
            setVisible(3, visibleList.get(3));
            setVisible(4, visibleList.get(4));
            if (detectShape != null) {
                setVisible(5, visibleList.get(5));
            }
            setVisible(6, visibleList.get(6));
            setVisible(7, visibleList.get(7));
            setEnable(0, enabledList.get(0));
            setEnable(1, enabledList.get(1));
            setEnable(2, enabledList.get(2));
            setEnable(3, enabledList.get(3));
            setEnable(4, enabledList.get(4));
            if (detectShape != null) {
                setEnable(5, enabledList.get(5));
            }
            setEnable(6, enabledList.get(6));
            setEnable(7, enabledList.get(7));

            // setEnable has just replaced several icons with unselected drawables, so the selected
            // looks are reapplied from the saved states afterwards.
            changePenIcon(penIconState);
            changeMoveIcon(moveIconState);
            changeDetectShapeIcon(detectShapeIconState);
            changeDetectShapeOptionMenuString(detectShapeStringState);
            changeEraserIcon(eraserIconState);
            changePenStyleIcon(popupIconState);
        }
    }

	/**
	 * Builds a new ActionMode.Callback that wires the toolbar to this controller; doIt and
	 * configurationChangeUI call it before each mode is started.
	 */
	protected void createActionMode() {
		mActionModeCallback = new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
				// Inflates the menu and caches its items and drawables; returning true lets the
				// mode be created.
				initializeActionMode(mode, menu);

				return true;
			}

			@Override
			public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
				
				// After a 100 ms background pause, restyles the system action-mode close button's
				// label on the UI thread; the pause gives the mode's views time to appear.
				// Returning false reports that the menu was not changed.
				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(final Void... params) {
						// Delay to show title
						try {
							Thread.sleep(100);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
						
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// The activity may be gone by the time the delay ends.
						if (getActivity() != null) {
							// Looks up the framework's close-button id by name; on API 19 and
							// below the wrapper's second child is treated as the title TextView,
							// relabelled Done in grey at 18sp, and hidden in portrait or shown in
							// landscape according to the system configuration.
							int closeID = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
								LinearLayout closeButtonWrap = (LinearLayout) getActivity().findViewById(closeID);
								if (closeButtonWrap != null && closeButtonWrap.getChildCount() > 1) {
									if (closeButtonWrap.getChildAt(1) != null){
										TextView acitonModeTitle = (TextView)closeButtonWrap.getChildAt(1);
										acitonModeTitle.setTextColor(0xFF5F6A72);
										acitonModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
										acitonModeTitle.setInputType(InputType.TYPE_NULL);
										acitonModeTitle.setText(getActivity().getResources().getString(R.string.label_done));
										if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
											acitonModeTitle.setVisibility(View.GONE);
										else
											acitonModeTitle.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				};
				task.execute();
				return false;
			}

			@Override
			public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
				boolean result = false;
			
				// Each toolbar id routes to its hook and reports the click as handled; unknown ids
				// return false.
				if (item.getItemId() == R.id.freedrawpen) {
					penAction();
					result = true;
				} else if (item.getItemId() == R.id.freedrawmove) {
					moveAction();
					result = true;
				} else if (item.getItemId() == R.id.freedraweraser) {

					eraserAction();
					result = true;
				} else if (item.getItemId() == R.id.freedrawpopup) {
					popupAction();
					result = true;
				} else if (item.getItemId() == R.id.freedraweraserall) {
					// Erase-all: onPreExecute shows a spinner that cannot be cancelled and calls
					// the pre-execute hook on the UI thread; doInBackground only posts
					// EraseAllDelayRunnable to the activity handler with a 1000 ms delay, handing
					// it the dialog that onPreExecute created before doInBackground runs.
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

						ProgressDialog progressDialog;

						@Override
						protected Void doInBackground(final Void... params) {
							getActivity().getHandler().postDelayed(new EraseAllDelayRunnable(FreeDrawActionController.this, progressDialog), 1000);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {

						}

						@Override
						protected void onPreExecute() {
							ActionFrameWorkActivity activity = getActivity();
							progressDialog = new ProgressDialog(activity);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressDialog.setMessage(activity.getResources().getString(R.string.freedraw_erasing_all));
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setCancelable(false);
							progressDialog.show();

							eraserAllPreExecuteAction();
						}
					};
					task.execute();
					result = true;
				} else if (item.getItemId() == R.id.freedrawdetectshape) {

					// Without a detect-shape item the click is still consumed but does nothing.
					if (detectShape != null) {
						detectShapeAction();
					}
					result = true;
				} else if (item.getItemId() == R.id.freedrawprevious) {

					prevAction();
					result = true;
				} else if (item.getItemId() == R.id.freedrawnext) {

					nextAction();
					result = true;
				}

				return result;
			}

			@Override
			public void onDestroyActionMode(final ActionMode mode) {
				// A real end clears the mode, resets the static pen type to the plain pen, ends
				// the action and hides the popup; during a configuration rebuild only the flag is
				// cleared.
				if (!configurationChangeUI) {
					mActionMode = null;
					SELECTED_PEN_TYPE = TYPE_PEN;
                    endAction();
                    closeSpopup();
				}
				configurationChangeUI = false;
			}
		};
	}

    /**
     * Relies on menu_freedraw listing its items in the order pen, move, popup, eraser, erase-all,
     * detect-shape, previous, next, which matches the index constants used by setEnable and
     * setVisible.
     */
    protected void initializeActionMode(final ActionMode mode, final Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();

        inflater.inflate(R.menu.menu_freedraw, menu);

        pen = menu.getItem(0);
        move = menu.getItem(1);
        eraser = menu.getItem(3);
        popup = menu.getItem(2);
        eraserAll = menu.getItem(4);
        prev = menu.getItem(6);
        next = menu.getItem(7);
        detectShape = menu.getItem(5);

        Resources res = getActivity().getResources();
        penDrawable = res.getDrawable(R.drawable.btn_freedraw_gesture_shape_pen);
        penSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_gesture_shape_pen_selected);
        moveDrawable = res.getDrawable(R.drawable.btn_freedraw_gesture_shape_move);
        moveSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_gesture_shape_move_selected);

        eraserDrawable = res.getDrawable(R.drawable.btn_freedraw_eraser);
        eraserSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_eraser_selected);

        // The popup icon follows the static pen type so a rebuilt mode keeps the chosen style;
        // unknown values fall back to the pen icons.
        switch (SELECTED_PEN_TYPE) {
            case TYPE_PEN:
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_pen);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_pen_selected);
                break;
            case TYPE_SIGN_PEN:
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_signpen);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_signpen_selected);
                break;
            case TYPE_HIGHLIGHTER:
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_highlighter);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_highlighter_selected);
                break;
            default:
                popupDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_pen);
                popupSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_penstyle_pen_selected);
                break;
        }

        eraserAllDrawable = res.getDrawable(R.drawable.btn_freedraw_eraser_all);
        detectShapeDrawable = res.getDrawable(R.drawable.btn_freedraw_gesture_shape);
        detectShapeSelectDrawable = res.getDrawable(R.drawable.btn_freedraw_gesture_shape_selected);
        prevDrawable = res.getDrawable(R.drawable.fs_btn_freedraw_slide_preview);
        nextDrawable = res.getDrawable(R.drawable.fs_btn_freedraw_slide_next);
    }

    /**
     * Marks the pen button selected and runs the action item bound to it, so the first opening
     * starts from the plain pen; spopup must already be built by openPenSPopup.
     */
    public void initSPopup() {    	
    	spopup.setItemSelected(R.id.sp_act_freedraw_pen, true);
    	((ActionItem)spopup.findItem(R.id.sp_act_freedraw_pen)).onAction(null);
	}

    /**
     * Leave PenMode.
     */
    public void finishActionMode() {
        // finish makes Android call onDestroyActionMode, which ends the action unless a rebuild is
        // in progress.
        if (existActionMode()) {
            mActionMode.finish();
        }
    }

    public boolean existActionMode() {
        return (mActionMode != null) ? true : false;
    }

    /**
     * Closes the pen popup if it is showing.
     */
    public void eraserAction() {
        if (!(spopup == null)) {
            if (spopup.isShowing()) {
                closeSpopup();
            }
        }
    }

    public void eraserAllAction() {

    }

    /**
     * Empty hooks for subclasses; this one runs on the UI thread from the erase-all task's
     * onPreExecute, right after the progress dialog is shown.
     */
    public void eraserAllPreExecuteAction() {
    }

    public void eraserAllPostExecuteAction() {
    }

    public void moveAction() {

        if (!(spopup == null)) {
            if (spopup.isShowing()) {
                closeSpopup();
            }
        }
    }

    /**
     * OpenPenPopup. showPenMode.
     */
    protected void openPenSPopup() {
    	// Builds the pen popup on first use and then shows it. It holds a three-button style
    	// group, a thickness picker, a color row and a preview of the pad, plus two depth
    	// contents, a thickness value list and a color chooser, that open from the main popup.
    	// Returns without showing anything when the popup manager or the pad is missing.
    	ActionFrameWorkActivity activity = getActivity();
    	// init values
    	Resources resources = activity.getResources();
    	SPopupManager popupManager = (SPopupManager)((SPopupHost)activity).getSPopupManagerV2();

		if (popupManager == null || mScribblePad == null){
			return;
		}
		
    	// Built only once; later calls reuse the cached popup and its content IDs.
    	if (spopup == null){
    		// newly create
    		spopup = popupManager.createPopup(false);
    		
			String rootSign = resources.getString(R.string.freedraw_pen_style);
	    	spopup.addActionItem(rootSign, -1, 1);
	
	        rootSign = resources.getString(R.string.freedraw_pen);
	    	spopup.addItem(rootSign, R.drawable.sp_submenu_btn_pen_type);
	    	String itemName = "Pen Style list";
	    	// The three buttons share the group id, so pen, sign pen and highlighter form one row.
	    	GroupButtonContainer group = new GroupButtonContainer(activity, 3, R.id.sp_act_freedraw_pen_style_group);
	    	group.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_penstyle_pen 
								, R.id.sp_act_freedraw_pen
								, R.id.sp_act_freedraw_pen_style_group
								, resources.getString(R.string.pen)));
	    	group.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_penstyle_signpen
						       , R.id.sp_act_freedraw_signpen
						       , R.id.sp_act_freedraw_pen_style_group
						       , resources.getString(R.string.sign_pen)));
	    	group.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_penstyle_highlighter
						       , R.id.sp_act_freedraw_highlighter
						       , R.id.sp_act_freedraw_pen_style_group
						       , resources.getString(R.string.highlighter)));
	    	spopup.addItemWithAction(itemName, group);    

	    	rootSign = resources.getString(R.string.freedraw_pen_width);
	    	spopup.addItem(rootSign, R.drawable.sp_submenu_btn_shape_line_width);
	    	itemName = "Pen Thickness NumberPicker";
	    	// Decrease button, fraction-value gallery bound to the thickness id, then increase
	    	// button; updateSPopup enables or disables the two buttons.
	    	NumberPicker nb = new NumberPicker(activity, 1);
	    	nb.addItem(new NumberPickerButton(activity, R.id.sp_act_freedraw_line_thickness_decrease, false));
	    	nb.addItem(new NumberGalleryItem(activity, NumberGalleryItem.fractionValues, R.id.sp_act_freedraw_line_thickness));
	    	nb.addItem(new NumberPickerButton(activity, R.id.sp_act_freedraw_line_thickness_increase, true));
	    	spopup.addItemWithAction(itemName, nb);

	    	rootSign = resources.getString(R.string.freedraw_pen_color);
	    	spopup.addItem(rootSign, R.drawable.sp_submenu_btn_shape_line_color);
	    	itemName = "Pen Color Item";
	    	// The returned id is kept because the main listener compares the selected item against
	    	// it to open the color content.
	    	final int colorItemId = spopup.addItemWithAction(itemName, new ColorRowItem(activity, R.id.sp_act_freedraw_line_color, resources.getString(R.string.sp_pen_color)));
	    	// set content
	    	final DepthContent detailContent = popupManager.createContent();
	    	detailContent.addRow();
	    	detailContent.addItem(null, new NumberPickerValues(activity, true, 4, R.id.sp_act_freedraw_line_thickness));
	    	// Stored so updateSPopup can push the width into this content.
	    	mPenThicknessContentID = detailContent.getId();
	    	detailContent.addListener(new ItemSelectionListener() {
				
				@Override
				public void onItemSelected(int depth, int itemId) {
	            	// The back item hides this content at the popup's current depth.
	            	if (itemId == R.id.common_action_back) {
	            		DepthContent content = popupManager.getContent(mPenThicknessContentID);
	            		popupManager.hideDepthContent(content.getId(), spopup.getDepth());
	            	}
				}
			});
	        
	        final DepthContent colorContent = popupManager.createContent();
	        mPenColorContentID = colorContent.getId();
	        colorContent.addRow();
	        colorContent.addItem("Color Chooser Item", new ColorChooserItem(activity, R.id.sp_act_freedraw_line_color, false));
	        // Captured as a final local for the listener; it equals mPenColorContentID.
	        final int id = colorContent.getId();
	    	colorContent.addListener(new ItemSelectionListener() {
				
				@Override
				public void onItemSelected(int depth, int itemId) {
	            	if (itemId == R.id.common_action_back) {
	            		DepthContent content = popupManager.getContent(id);
	            		popupManager.hideDepthContent(content.getId(), spopup.getDepth());
	            	}		
				}
			});

	    	rootSign = resources.getString(R.string.freedraw_pen_preview);
	    	spopup.addItem(rootSign, R.drawable.sp_submenu_btn_pen_preview);
	    	itemName = "Pen Preview Item";
	    	spopup.addItemWithAction(itemName, new FreeDrawItem(activity, R.id.sp_act_freedraw_perview, mScribblePad, resources.getString(R.string.sp_pen_preview)));
	    	
	    	// guide buttons			    	
	    	spopup.setCancelButtonVisible(true);
	    	spopup.setOKButtonVisible(false);
	    	spopup.setGuideButtonType((byte) 0);	    	
	        
	        // listener
	    	spopup.addListener(new ItemSelectionListener() {
				
				@Override
				public void onItemSelected(int depth, int itemId) {
		        	// Selecting the thickness gallery opens the value list at depth 2; selecting
		        	// the color row opens the chooser at depth 3.
		        	if (itemId == R.id.sp_act_freedraw_line_thickness) {
		        		popupManager.showDepthContent(detailContent.getId(), 2);
		        	} else if (itemId == colorItemId) {
		        		popupManager.showDepthContent(colorContent.getId(), 3);	  	
		        	}
				}
			});
    	}
    	
    	// show popup
    	spopup.addListener(new PopupDismissListener(this));
		// A PopupDismissListener is added on every call, including when the cached popup is
		// reused; the id is stored so updateSPopup can find this popup.
		mSPopupID = spopup.getId();	
		popupManager.show(spopup, -1);
    }
    
    /**
     * Closes the pen popup if it is showing.
     */
    public void penAction() {
        if (!(spopup == null)) {
            if (spopup.isShowing()) {
                closeSpopup();
            }
        }
    }

    /**
     * Toggles the pen popup, but only while the pen item is enabled; the first opening after
     * startActionMode also runs initSPopup once.
     */
    public void popupAction() {
        if (pen.isEnabled()){
	    	if (spopup != null && spopup.isShowing()) {
	    		closeSpopup();
	    	} else {
	    		openPenSPopup();
	    		
				if (mNeedInitSPopup) {
	    			initSPopup();
	    			
	    			mNeedInitSPopup = false;
	    		}
	    	}
        }
    }

    /**
     * Registers actions with the activity under the same ids the popup items carry; each of the
     * three thickness ids gets its own LineThicknessAction.
     */
    protected void putAction() {
        ActionFrameWorkActivity activity = getActivity();
        // pen type
        activity.putAction(R.id.sp_act_freedraw_pen, new PenTypeAction(this,
				activity, R.id.sp_act_freedraw_pen));
        activity.putAction(R.id.sp_act_freedraw_signpen, new PenTypeAction(
				this, activity, R.id.sp_act_freedraw_signpen));
        activity.putAction(R.id.sp_act_freedraw_highlighter, new PenTypeAction(
				this, activity, R.id.sp_act_freedraw_highlighter));

        // pen color
        activity.putAction(R.id.sp_act_freedraw_line_color, new LineColorAction(this,
				activity, R.id.sp_act_freedraw_line_color));

        // pen thickness.
        activity.putAction(
				R.id.sp_act_freedraw_line_thickness_decrease, 
				new LineThicknessAction(this, activity, 
						R.id.sp_act_freedraw_line_thickness_decrease));
        activity.putAction(R.id.sp_act_freedraw_line_thickness, 
				new LineThicknessAction(this, activity, 
						R.id.sp_act_freedraw_line_thickness));
        
        activity.putAction(
				R.id.sp_act_freedraw_line_thickness_increase, 
				new LineThicknessAction(this, activity, 
						R.id.sp_act_freedraw_line_thickness_increase));
    }

    /**
     * Fades a disabled item's icon to alpha 128 and restores 255 when it is enabled. Most cases
     * reset the icon to the stored unselected drawable, replacing a selected look, while ERASER
     * and DETECTSHAPE fade whatever icon is currently shown. Unknown ids do nothing.
     */
    public void setEnable(int itemID, boolean isEnabled) {
        switch (itemID) {
            case PEN:
                if (isEnabled) {
                    penDrawable.setAlpha(ALPHAVALUE_ENABLE);
                } else {
                    penDrawable.setAlpha(ALPHAVALUE_DISABLE);
                }
                pen.setIcon(penDrawable);
                pen.setEnabled(isEnabled);
                break;
            case MOVE:
                if (isEnabled) {
                    moveDrawable.setAlpha(ALPHAVALUE_ENABLE);
                } else {
                    moveDrawable.setAlpha(ALPHAVALUE_DISABLE);
                }
                move.setIcon(moveDrawable);
                move.setEnabled(isEnabled);
                break;
            case POPUP:
                if (isEnabled) {
                    popupDrawable.setAlpha(ALPHAVALUE_ENABLE);
                } else {
                    popupDrawable.setAlpha(ALPHAVALUE_DISABLE);
                }
                popup.setIcon(popupDrawable);
                popup.setEnabled(isEnabled);
                break;
            // Alpha is set on the icon currently shown, whether normal or selected.
            case ERASER: {
                Drawable icon = eraser.getIcon();
                if (isEnabled) {
                    icon.setAlpha(255);
                } else {
                    icon.setAlpha(128);
                }
                eraser.setIcon(icon);

                eraser.setEnabled(isEnabled);
            }
                break;
            case ERASERALL:
                if (isEnabled) {
                    eraserAllDrawable.setAlpha(ALPHAVALUE_ENABLE);
                } else {
                    eraserAllDrawable.setAlpha(ALPHAVALUE_DISABLE);
                }
                eraserAll.setIcon(eraserAllDrawable);
                eraserAll.setEnabled(isEnabled);
                break;
            case DETECTSHAPE:
                if (detectShape != null) {
                    Drawable icon = detectShape.getIcon();
                    if (isEnabled) {
                        icon.setAlpha(ALPHAVALUE_ENABLE);
                    } else {
                        icon.setAlpha(ALPHAVALUE_DISABLE);
                    }
                    detectShape.setIcon(icon);
                    detectShape.setEnabled(isEnabled);
                }
                break;
            case PREVIOUS:
                if (isEnabled) {
                    prevDrawable.setAlpha(ALPHAVALUE_ENABLE);
                } else {
                    prevDrawable.setAlpha(ALPHAVALUE_DISABLE);
                }
                prev.setIcon(prevDrawable);
                prev.setEnabled(isEnabled);
                break;
            case NEXT:
                if (isEnabled) {
                    nextDrawable.setAlpha(ALPHAVALUE_ENABLE);
                } else {
                    nextDrawable.setAlpha(ALPHAVALUE_DISABLE);
                }
                next.setIcon(nextDrawable);
                next.setEnabled(isEnabled);
                break;

        }
    }

    /**
     * Shows or hides one item by index; there is no POPUP case, so index 2 is ignored, and unknown
     * ids do nothing.
     */
    public void setVisible(int itemID, boolean isVisible) {
        switch (itemID) {
            case PEN:
                pen.setVisible(isVisible);
                break;
            case MOVE:
                move.setVisible(isVisible);
                break;
            case ERASER:
                eraser.setVisible(isVisible);
                break;
            case ERASERALL:
                eraserAll.setVisible(isVisible);
                break;
            case DETECTSHAPE:
                if (detectShape != null) {
                    detectShape.setVisible(isVisible);
                }
                break;
            case PREVIOUS:
                prev.setVisible(isVisible);
                break;
            case NEXT:
                next.setVisible(isVisible);
                break;
        }
    }

    /**
     * Starts a mode only when none exists, so a second call while a mode is active does nothing,
     * and flags the popup for initialisation on its next opening.
     */
    protected void startActionMode() {
        if (!existActionMode()) {
            mActionMode = getActivity().startActionMode(mActionModeCallback);
            mNeedInitSPopup = true;
        }
    }
}
