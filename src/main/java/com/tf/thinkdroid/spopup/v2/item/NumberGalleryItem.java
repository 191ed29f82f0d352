/*
 * Number picker item for the popup: a list of numeric strings is shown in a horizontally scrolling
 * Gallery, and picking a different entry dispatches the item's action through ActionItem.onAction.
 * layout builds the container and gallery, and it must run before setSelected has any visible
 * effect. setSelected then finds the value's index numerically and either scrolls the gallery
 * there or, when the value is not in the list, swaps in a plain TextView. pickerMode records which
 * of the two is showing, getValue reads from that one, and actionLock gates dispatch from both the
 * gallery and the increase/decrease steps.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;

import java.util.ArrayList;

public final class NumberGalleryItem extends ActionItem {

	/**
	 * Entries are Strings in display order; under RTL they are reversed, so the first position
	 * holds the last value of the input array.
	 */
	protected ArrayList values;
	Resources resources;
	public static final String[] fractionValues;
	public static final String[] integerValues;
	/** The line widths, in points, that a line width picker offers. */
	public static final String[] LINE_WIDTHS = NumberPickerValues.LINE_WIDTHS;
	public static final String[] FONT_SIZES = NumberPickerValues.FONT_SIZES;
	static {
		// 0.25, 0.5, 0.75, ... in steps of a quarter
		fractionValues = new String[128];
		// Quarter steps are exact in binary, so the 128th entry is 0.25 + 127 × 0.25 = "32.0" with
		// no rounding drift. The integers run from "1" to "320".
		float fraction = 0.25F;
		for (int i = 0, n = fractionValues.length; i < n; i++) {
			fractionValues[i] = String.valueOf(fraction);
			fraction += 0.25;
		}
	    integerValues = new String[320];
       for (int i = 0, n = integerValues.length; i < n; i++) {
           integerValues[i] = String.valueOf(i + 1);
       }
	}

	/**
	 * While the count is above zero, performAction does nothing and selection events only add to
	 * the count. Nothing here raises it from zero.
	 */
	public int actionLock = 0;
	protected int selectedIndex = 0;
	/**
	 * Starts in gallery mode. setSelected switches to text mode when the value is not in the list,
	 * and getValue then reads the TextView.
	 */
	protected int pickerMode = NUMBER_PICKER_GALLERY_MODE;
	protected static final int NUMBER_PICKER_GALLERY_MODE = 2; 
	protected static final int NUMBER_PICKER_TEXT_MODE = 3; 
	/**
	 * Cleared by indexOfValue when a value cannot be parsed; increase and decrease look at it only
	 * in text mode.
	 */
	protected boolean inputValid = true;
	/**
	 * Created and assigned by NumberPickerGallery's constructor; setSelected relies on it before
	 * calling notifyDataSetChanged.
	 */
	NumberGalleryAdapter adapter = null;

	protected NumberPickerGallery gallery;
	protected TextView textView;
	private LinearLayout container;

	/**
	 * Gallery that reports taps to the owner's ItemSelectionListeners, dispatches the action on
	 * settled selections, caps fling speed and ignores touches while disabled. It reads the
	 * enclosing item's resources, so that item's constructor must have run first.
	 */
	public class NumberPickerGallery extends Gallery {
		final NumberGalleryItem owner;
		public NumberPickerGallery(final NumberGalleryItem item, Context context) {
			super(context);
			owner = item;
			if(getAdapter() == null){
				owner.adapter = new NumberGalleryAdapter(item);
				setAdapter(owner.adapter);
			}else{
				Log.e("NumberPickerItem", "adapter update ?");
			}
			setHorizontalFadingEdgeEnabled(true);
			setFadingEdgeLength(resources.getDimensionPixelSize(R.dimen.sp_numberpicker_fade_width));
			setSpacing((int) resources.getDimension(R.dimen.sp_numberpicker_gallery_space));
			// With fling callbacks off, onItemSelected fires once where the fling settles instead
			// of for each value scrolled past, so one fling dispatches one action.
			setCallbackDuringFling(false);
			setLongClickable(true);
        	// The long-press tooltip is wired only up to API level 19; returning false leaves the
        	// long click unconsumed.
        	if(Build.VERSION.SDK_INT <= 19){
    			setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    				@Override
    				public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    					owner.showToast(view);
    					return false;
    				}
    			});
        	}
			setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					if (owner.mContext instanceof Activity) {
						((Activity) owner.mContext).closeContextMenu();	
					}
					// the value tapped opens the page of values that the popup shows for the item's action
					for (Object l : owner.mListeners == null ? new Object[0] : owner.mListeners.toArray()) {
						// Iterating over a toArray snapshot lets a listener remove itself during
						// the callback; a null listener list yields no calls.
						if (l instanceof ItemSelectionListener) {
							((ItemSelectionListener) l).onItemSelected(position, owner.mActionId);
						}
					}
				}
			});
			setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
				    // While a lock is held, selections just raise the count.
				    if (owner.actionLock > 0) {
				        owner.actionLock++;
				        return;
				    }
				    // setSelected moves the gallery to the index the item already holds: only another
				    // position is a number chosen, which is stored before dispatching, so getValue and
				    // getSelected see it.
				    if (position == owner.selectedIndex) {
				        return;
				    }
				    owner.selectedIndex = position;

		            // Null data makes onAction call performAction without extras.
		            owner.performAction(owner.mActionId, null);
		            // released once the selection is handled, so that the buttons' steps get through
		            owner.actionLock = 0;
				}
				public void onNothingSelected(AdapterView arg0) {
				}
			});
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Replace the fling speed with fixed values so the gallery scrolls a bounded distance
			if (Math.abs(velocityX) < 4000) {
			    // Below 4000 px/s in either direction the speed becomes 400, with a zero velocity
			    // counted as positive; faster flings become -2020 leftwards or 1900 rightwards.
			    // Example: -3500 becomes -400, and 5000 becomes 1900.
			    velocityX = (velocityX < 0) ? -400 : 400;
			} else{
                velocityX = (velocityX < 0) ? -2020 : 1900;
			}
			return super.onFling(e1, e2,velocityX, velocityY);
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (isEnabled()) {
				return super.onTouchEvent(event);
			}
			else {
				// A disabled gallery consumes every touch, so nothing scrolls or clicks;
				// setSingleEnabled drives isEnabled.
				return true;
			}
		}
	}

	/**
	 * A null array selects integerValues; any other array, fractionValues included, is copied
	 * through setValues and reversed under RTL.
	 */
	public NumberGalleryItem(Context context, String[] initValues, int actionID) {
		super(context, actionID);
		mContext = context;
		resources = mContext.getResources();
		if (initValues != null) {
			setValues(initValues);
		}
        if(initValues == fractionValues){
            setValues(NumberGalleryItem.fractionValues);
        }
		
		if(initValues == null){
		    setValues(NumberGalleryItem.integerValues);
		}
		RtlUtil.isRtl(mContext);
	}

	// Actions are only dispatched while no lock is held
	protected void performAction(final int actionId, Object data) {
		if (actionLock == 0) {
			onAction(mContext, actionId, data);
		}
	}

	// Returns -1 when the value is not in the list or cannot be parsed
	private int indexOfValue(String v) {
	    try {
	        for (int i = 0, n = values.size(); i < n; i++) {
	            // Matching is numeric, so "12" finds "12.0" and the other way round. Float 1.5
	            // from setSelected becomes "1.5", which is index 5 in LTR fractionValues. A null
	            // or non-numeric v throws, which is caught here: inputValid goes false and -1
	            // comes back. An empty list returns -1 without touching inputValid.
	            if (Double.valueOf(Double.parseDouble((String) values.get(i))).equals(Double.parseDouble(v))) {
	                return i;
	            }
	        }
	    } catch (Exception e) {
	        inputValid = false;
	    }
	    return -1;
	}

	@Override
	public void setSelected(final Object obj) {
		// The stored value is what layout replays, so a selection set before layout is kept even
		// though this method returns early while container is null.
		super.setSelected(obj);
		if (container == null) {
			return;
		}
		String string = null;
	    if (obj instanceof String) {
            string = (String) obj;
        } else if (obj instanceof Integer) {
            string = Integer.toString(((Integer) obj).intValue());
        } else if (obj instanceof Float) {
            string = Float.toString(((Float) obj).floatValue());
        }
		// Types other than String, Integer and Float leave string null, which lands in the text
		// branch.
		selectedIndex = indexOfValue(string);
		if (gallery != null && selectedIndex >= 0) {
			// An earlier text-mode call may have replaced the gallery, so it is put back before
			// selecting.
			if (container.indexOfChild(gallery) == -1) {
				container.removeAllViews();
				container.addView(gallery);
			}
			pickerMode = NUMBER_PICKER_GALLERY_MODE;
			gallery.owner.adapter.notifyDataSetChanged();
			// selectedIndex is assigned before this call, so the resulting onItemSelected sees the
			// same position and does not dispatch.
			gallery.setSelection(selectedIndex);
		} else {
            // Out-of-list values are shown verbatim in a TextView that is created once and reused.
            container.removeAllViews();
			if (textView == null) {
				textView = new TextView(mContext);
				textView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height)));
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(resources.getColor(R.color.textsub_text_color));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, resources.getInteger(R.integer.sp_numbergallery_text_size));
				textView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pickerMode = NUMBER_PICKER_TEXT_MODE;
					}
				});
			}
			textView.setText(string);
			container.addView(textView);
			pickerMode = NUMBER_PICKER_TEXT_MODE;
		}
	}

	@Override
	public final View getView() {
		return container;
	}
	
	private void setValues(String[] values) {
	    // Always builds a fresh list, copying the caller's array rather than keeping it. Example
	    // under RTL: {"1","2","3"} is stored as "3","2","1".
	    this.values = new ArrayList();
	    if(RtlUtil.isRtl(mContext)){
	        for (int i = values.length-1; i >= 0; i--) {
	            this.values.add(values[i]);
	        }
	    } else {
            for (int i = 0; i < values.length; i++) {
                this.values.add(values[i]);
            }
	    }
	}

	public String getValue() {
		if (pickerMode == NUMBER_PICKER_TEXT_MODE) {
		    String str = textView.getText().toString();
    		return str;
		} else {
			return String.valueOf(values.get(selectedIndex));
		}
	}
	/**
	 * In gallery mode the index changes only at the first position, where it moves to 1; from any
	 * other index the action is dispatched with the index unchanged. Example: index 0 becomes 1,
	 * and index 7 stays 7.
	 */
	public void decrease(int actionId) {
	    if(pickerMode == NUMBER_PICKER_GALLERY_MODE){
	       if((selectedIndex - 1) < 0){
	           selectedIndex = 1;
	       }
	    } else if(textView != null && !inputValid ){
	        StringBuilder builder = new StringBuilder(textView.getText());
	        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '+') {
	            builder.deleteCharAt(builder.length() - 1);
	        }
	    }
		performAction(actionId, null);
	}
	/**
	 * Mirror of decrease: at the last index, 319 of the 320 integer entries, the index becomes
	 * 318; elsewhere it is left unchanged before dispatch.
	 */
	public void increase(int actionId) {
	    if(pickerMode == NUMBER_PICKER_GALLERY_MODE){
	        if((selectedIndex + 1) >= values.size()){
	            selectedIndex = values.size() - 2;
	        }
	    } else if(textView != null && !inputValid){
	        StringBuilder builder = new StringBuilder(textView.getText());
	        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '+') {
	            builder.deleteCharAt(builder.length() - 1);
	        }
	    }
		performAction(actionId, null);
	}
	@Override
	public Object getSelected() {
		if (gallery != null && gallery.isShown()) {
			return values.get(selectedIndex);
		}
		return super.getSelected();
	}
	
	@Override
	public void layout() {
		// Zero width with weight 1 makes the container fill the space left in a horizontal
		// LinearLayout parent.
		container = new LinearLayout(mContext);
        container.setFocusable(true);
		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(0, resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height), 1);
        int side_padding = resources.getDimensionPixelSize(R.dimen.sp_numberpicker_gallery_side_padding);
        container.setPaddingRelative(side_padding, 0, side_padding, 0);
		container.setLayoutParams(containerLayoutParams);

		gallery = new NumberPickerGallery(this, mContext);
		gallery.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height)));
		container.addView(gallery);
		
		// The container and gallery must exist before the replay below, because setSelected
		// returns early without a container.
		super.layout();
		// the value set before the picker was laid out (the selected text's size) is the one it shows
		if (super.getSelected() != null) {
			setSelected(super.getSelected());
		}
	}
	
	@Override
	public void setSingleEnabled(boolean enabled) {
		if (container != null) {
			container.setEnabled(enabled);
			if (container.getChildCount() > 0) {
				for (int i = 0; i < container.getChildCount(); i++) {
					container.getChildAt(i).setEnabled(enabled);
				}
			}
			
			if (enabled) {
				container.setAlpha(1F);
			} else {
			    container.setAlpha(0.45F);
			}
		}
		
		super.setSingleEnabled(enabled);
	}
}
