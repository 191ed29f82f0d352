/*
 * A drop-down item backed by an Android Spinner whose entries are font, image or text entry
 * objects held in items. Constructors fill items, either from title resources or as a descending
 * list of numbers; layout() builds the Spinner over a SpinnerItemAdapter sharing that list and
 * adds a selection listener. setSelected moves the Spinner to the entry matching a font name or
 * integer value and clears dispatchActionOnSelect first, so the move fires no action; the adapter
 * sets the flag again while the drop-down list is drawn, so a pick from the opened list calls
 * ActionItem.onAction. getSelected answers the entry position, or for a number spinner the entry's
 * number.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.FontUtils;
import com.tf.thinkdroid.spopup.v2.item.spinner.FontSpinnerItem;
import com.tf.thinkdroid.spopup.v2.item.spinner.ImageSpinnerItem;
import com.tf.thinkdroid.spopup.v2.item.spinner.TextSpinnerItem;

import java.util.ArrayList;

public class SpinnerItem extends ActionItem {
    private ImageView iconView;
    private LinearLayout rootLayout;
    ArrayAdapter adapter;
	private String key;
	
	/**
	 * field for keep the status of selection
	 */
	int selectedIndex = 0;
	
	@Override
	public void setSelected(Object selection) {
		// With step 0.1, a selection of 1.5f becomes 1.5 / 0.1, about 15, rounded to Integer 15,
		// which matches the entry the number constructor gave the value Math.round(1.5 / 0.1) =
		// 15.
		if (selection instanceof Float && step > 0) {
			// a number spinner shows the entry of the number given
			selection = Math.round((Float) selection / step);
		}
		// The base stores the converted selection, so layout() later re-applies an Integer rather
		// than a Float.
		super.setSelected(selection);

		// Before layout() there is no spinner, and only the base keeps the selection.
		if(spinner != null) {
			if(selection instanceof String) {
				// Names are compared after mapping through the fallback font name; the first
				// matching entry wins, and no match leaves the spinner where it was.
				String fontName = FontUtils.toFallbackFontName((String)selection);
				for(int i=0; i<this.items.size(); i++) {
					if(this.items.get(i) instanceof FontSpinnerItem && ((FontSpinnerItem)this.items.get(i)).fontName.equals(fontName)) {
						selectedIndex = i;
						// Cleared before setSelection so the listener run by this move records the
						// index but dispatches no action.
						dispatchActionOnSelect = false;
						this.spinner.setSelection(selectedIndex);
						break;
					}
				}
			} else if(selection instanceof Integer) {
				int objectValue = ((Integer)selection).intValue();
				// -1 stands for no entry: the index is set and the spinner left untouched.
				if(objectValue == -1) {
					selectedIndex = -1;
				} else {
					// Image and text entries are both matched on their int value; the first match
					// wins.
					for(int i=0; i<this.items.size(); i++) {
						if(this.items.get(i) instanceof ImageSpinnerItem) {
							int itemValue = ((ImageSpinnerItem)this.items.get(i)).value;
							if(itemValue == objectValue) {
								selectedIndex = i;
								dispatchActionOnSelect = false;
								this.spinner.setSelection(selectedIndex);
								break;
							}
						} else if(this.items.get(i) instanceof TextSpinnerItem) {
							int dis = ((TextSpinnerItem)this.items.get(i)).value;
							if(dis == objectValue) {
								selectedIndex = i;
								dispatchActionOnSelect = false;
								this.spinner.setSelection(selectedIndex);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The adapter's constructor stores this same list reference on the owner, so both read one
	 * list.
	 */
	protected ArrayList items = null;
	/**
	 * Set true by the adapter's getDropDownView; cleared after one dispatch and before each
	 * matched programmatic selection.
	 */
	protected boolean dispatchActionOnSelect = false;
    
	Resources resources;
    
    private Spinner spinner;
    
    /**
     * true fills the container width, false uses the fixed spinner width dimension.
     */
    private boolean fullWidth = true;

    /** The step of a number spinner's entries; 0 for other spinners. */
    private float step;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showToast(v);
            return true;
        }
    };
    
    /**
     * One entry per title resource and action id pair; when the arrays differ in length items
     * stays empty. A title whose string starts with "res/" becomes an image entry, any other a
     * text entry.
     */
    private SpinnerItem(Context context, int[] titleResIds, int actionId, int[] actionIds) {
        super(context, actionId);

        mContext = context;
        resources = context.getResources();
        
        items = new ArrayList();
        
        if (titleResIds.length == actionIds.length) {
            for (int i = 0; i < titleResIds.length; i++) {
				int titleID = titleResIds[i];
				String titleResourceKey = resources.getString(titleID);
				
				boolean imageBooean = titleResourceKey.startsWith("res/");

                if (imageBooean)
                {
                    items.add(new ImageSpinnerItem(titleResIds[i], actionIds[i]));
                }
                else
                {
                    items.add(new TextSpinnerItem(context, titleID, actionIds[i]));
                }
            }

        }
    }
    
    /** 
     * Constructor for fixing width
     * @see #fullWidth
     * 
     * @param fullWidth true - fill a container width, false - fixed width
     */
    public SpinnerItem(Context context, int actionId, boolean fullWidth, String key) {
        super(context, actionId);

        mContext = context;
        resources = context.getResources();
        
        items = new ArrayList();
        
        this.fullWidth = fullWidth;
        this.key = key;
    }

	/**
	 * A spinner of the numbers from max down to min in the given steps (a margin in centimetres);
	 * each entry's value is the number in steps, and choosing one hands the number to the action.
	 */
	public SpinnerItem(Context context, int actionId, int max, int min, float step) {
		super(context, actionId);
		mContext = context;
		resources = context.getResources();
		items = new ArrayList();
		this.step = step;
		// With max 5, min 0 and step 0.5, steps is 10, giving 11 entries 5.0, 4.5 … 0.0 with
		// values 10, 9 … 0. Locale.US keeps '.' as the decimal point so Float.valueOf in
		// getSelected and onItemSelected can parse the text on any device locale, and passing
		// actionId lets onItemSelected recognise these entries.
		int steps = Math.round((max - min) / step);
		for (int i = 0; i <= steps; i++) {
			float value = max - i * step;
			items.add(new TextSpinnerItem(String.format(java.util.Locale.US, "%.1f", value), Math.round(value / step), actionId));
		}
	}

	public SpinnerItem(Context context,
	                   int[] titleResIdList,
	                   int actionIdUnused,
	                   int[] actionIds,
	                   int unused,
	                   String key) {
		// actionIdUnused and unused are ignored; a fixed action id goes to the base instead.
		this(context, titleResIdList, 8888163, actionIds);
		this.key = key;
	}

    @Override
    public Object getSelected() {
        // Before layout() the answer is 0.
        if (spinner != null && step > 0)
            // a number spinner answers the number of its entry
            return Float.valueOf(((TextSpinnerItem) items.get(spinner.getSelectedItemPosition())).text);
        else if (spinner != null)
            return spinner.getSelectedItemPosition();
        else
            return 0;
    }
    
    @Override
    public View getView() {
        return rootLayout;
    }

    @Override
    public void layout() {
        rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams;
        LinearLayout.LayoutParams spinnerLayoutParams;
        
        if (fullWidth) {
            // Full width stretches both row and spinner; otherwise the row wraps and the spinner
            // takes the fixed width, with heights from dimensions in both cases.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)resources.getDimension(R.dimen.sp_sub_tabbar_height));
            spinnerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, resources.getDimensionPixelSize(R.dimen.sp_spinner_height));
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)resources.getDimension(R.dimen.sp_sub_tabbar_height));
            spinnerLayoutParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.sp_spinner_fixed_width), resources.getDimensionPixelSize(R.dimen.sp_spinner_height));
        }
          
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setGravity(Gravity.CENTER);
        
        spinnerLayoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.sp_spinner_bottom_margin);

        spinner = new Spinner(mContext);

        // key is null for spinners whose constructor does not set it.
        spinner.setContentDescription(key);

        spinner.setBackgroundDrawable(resources.getDrawable(R.drawable.sp_spinner_bg));
        
        adapter = new SpinnerItemAdapter(this, mContext, android.R.layout.simple_spinner_item, items);
        
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        spinner.setAdapter(adapter);
        // setSelected needs a spinner with an adapter, so a number spinner's stored selection is
        // re-applied only now.
        if (step > 0 && super.getSelected() != null) {
            // a number spinner shows the number set on it before it was laid out
            setSelected(super.getSelected());
        }
        
        spinner.setOnLongClickListener(longClickListener);
        
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Redraws the rows so the closed spinner shows the new entry.
                adapter.notifyDataSetChanged();
                
                Object selectedEntry = items.get(position);
                selectedIndex = position;
                
                // Actions fire only after the adapter has drawn the drop-down list; programmatic
                // moves only record the index.
                if (dispatchActionOnSelect) {
                    if (selectedEntry instanceof FontSpinnerItem)
                    {
                        // --------------------------------------------------
                        // When an item is the font
                        // --------------------------------------------------
                        String fontName = ((FontSpinnerItem)selectedEntry).fontName;
                        // Font entries send their display name with the spinner's own action id;
                        // image entries fire their own action id with no argument.
                        ActionItem.onAction(mContext, mActionId, FontUtils.toDisplayFontName(fontName));
                    } else if (selectedEntry instanceof ImageSpinnerItem)
                    {
                        ActionItem.onAction(mContext, ((ImageSpinnerItem)selectedEntry).actionId,  null);
                                                
                    } else if(selectedEntry instanceof TextSpinnerItem) {
                        
                        // Text entries from the title-resource constructor carry their own action
                        // ids, differ from mActionId and get null.
                        TextSpinnerItem entry = (TextSpinnerItem) selectedEntry;
                        // A number spinner's entry hands its number to the spinner's own action.
                        ActionItem.onAction(mContext, entry.actionId,
                                entry.actionId == mActionId ? (Object) Float.valueOf(entry.text) : null);
                        
                    }
                    // Cleared so the next programmatic selection does not dispatch.
                    dispatchActionOnSelect = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            
        });

        
        rootLayout.addView(spinner, spinnerLayoutParams);

        super.layout();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        
        if ( rootLayout != null ) {
            // Disabled parts are dimmed to 45% alpha, and the spinner also stops being clickable.
            rootLayout.setEnabled(enabled);
        }
        if ( iconView != null ) {
            if ( enabled ) {
                iconView.setAlpha(1.0f);
            } else {
                iconView.setAlpha(0.45f);
            }
            iconView.setEnabled(enabled);
        }
        if ( spinner != null ) {
            if ( enabled ) {
                spinner.setAlpha(1.0f);
            } else {
                spinner.setAlpha(0.45f);
            }
            spinner.setEnabled(enabled);
            spinner.setClickable(enabled);
        }
    }
}
