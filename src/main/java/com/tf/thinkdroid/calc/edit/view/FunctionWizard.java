/*
 * Builds the function wizard shown in a popup tab: a search box, an expandable list of functions
 * by category, and a results panel for searches. The constructor places the popup by the sheet's
 * direction, inflates the layout, wires the listeners and registers a popup listener. Its public
 * fields are state shared with those listener classes. filtering marks search mode, query holds
 * the current search text and hasFocus tracks the search box. pendingFormulaInsert asks
 * WizardPopupListener to reselect the active cell when the popup hides.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcListAdapters;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.container.TabComponent;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;
import com.tf.thinkdroid.spopup.v2.item.ViewItem;

public final class FunctionWizard
{

    /**
     * State sets for the group indicator drawable; a group whose state matches one of them gets
     * the matching image.
     */
    private static final int[] EXPANDED_STATE = {16842920};
    private static final int[] EMPTY_STATE = {16842921};
    /**
     * When true, hiding the popup reselects the active cell and refreshes the formula bar;
     * WizardPopupListener clears it.
     */
    public boolean pendingFormulaInsert;
    public boolean hasFocus;
    public Resources resources;
    public EditText searchBox;
    public View findPanel;
    public ExpandableListView functionList;
    /**
     * Captured from the search box before any listener greys the text, so FindTextWatcher can
     * restore the original colors when a search starts.
     */
    public ColorStateList defaultTextColors;
    public ListView findList;
    public CalcEditorActivity activity;
    /**
     * Passed to TabActionItem as the tab's item type.
     */
    protected int itemType = 1;
    /**
     * True while the search box holds a real query; FindTextWatcher sets it and FindCancelListener
     * clears it.
     */
    public boolean filtering = false;
    /**
     * Last text seen by FindTextWatcher; it may hold the hint text when no search is active.
     */
    public CharSequence query;
    public ImageButton clearButton;	
    private BasePopupView popup;

    public FunctionWizard(CalcEditorActivity activity, BasePopupView functionWizard){
    	this.activity = activity;    	
        this.popup = functionWizard;
        // 3 = left, 5 = right (Gravity values)
    	if(this.activity.getBook().getActiveSheet().isRightToLeft())
        	popup.setGravity(3);
        else
        	popup.setGravity(5);
    	TabComponent tab = new TabComponent(this.activity);
    	popup.addTabAction(new TabActionItem(this.activity, this.activity.getResources().getString(R.string.calc_func_wizard), 0xffffffff, itemType), tab);
    	// the tab has no sub tab row: the wizard's view goes in a content of its own, where addItemWithAction looks (row -1)
    	tab.indexMap.put(-1, tab.subContents.addContent(new SubTabActionContent(this.activity)));
    	
    	LayoutInflater inflater = this.activity.getLayoutInflater();
        resources = this.activity.getResources();
        
        View content = inflater.inflate(R.layout.calc_function_wizard, null);
        searchBox = (EditText)content.findViewById(R.id.calc_find_edit_box);
        findPanel = content.findViewById(R.id.calc_find_list_panel);
        Button back = (Button)findPanel.findViewById(R.id.calc_btn_find_back);
        back.setBackground(this.activity.getResources().getDrawable(R.drawable.sp_colorchooser_button_bg));
        findList = (ListView)findPanel.findViewById(R.id.calc_find_list_view);
        // A cache color hint of 0 is transparent, so the popup background shows through while the
        // list scrolls.
        findList.setCacheColorHint(0);
        functionList = (ExpandableListView)content.findViewById(R.id.calc_func_list_view);

        // setLayerType exists only from API level 11, hence the version check.
        if(Build.VERSION.SDK_INT >= 11){
            // software layer
            functionList.setLayerType(1, null);
        }

        functionList.setTextDirection(3);
        findList.setTextDirection(3);
        
        StateListDrawable groupIndicator  = new StateListDrawable();
        // StateListDrawable picks the first added state set that matches, so EMPTY_STATE wins over
        // EXPANDED_STATE when a group matches both.
        groupIndicator.addState(EMPTY_STATE, resources.getDrawable(R.drawable.function_wizard_group_empty_state));
        groupIndicator.addState(EXPANDED_STATE, resources.getDrawable(R.drawable.function_wizard_group_expanded_state));
        functionList.setGroupIndicator(groupIndicator);
        
        // Must follow the indexMap.put above, since the ViewItem's -1 refers to that entry.
        popup.addItemWithAction("funcWizard", new ViewItem(content, -1));
        this.clearButton = (ImageButton)content.findViewById(R.id.calc_btn_find_clear_input);
        // Click sound stays off until FindTextWatcher sees a real query.
        clearButton.setSoundEffectsEnabled(false);
        CalcListAdapters.initialize(this.activity);
        defaultTextColors = searchBox.getTextColors();
        clearButton.setOnClickListener(new FindClearClickListener(this));
        functionList.setCacheColorHint(0);
        functionList.setOnChildClickListener(new FunctionChildClickListener(this));
        findList.setOnItemClickListener(new FunctionItemClickListener(this));         
        searchBox.setOnTouchListener(new FindTouchListener(this));
        searchBox.setOnFocusChangeListener(new FindFocusChangeListener(this));
        searchBox.addTextChangedListener(new FindTextWatcher(this));
        back.setOnClickListener(new FindCancelListener(this));
        // Only the cancel button is offered; the wizard acts on item taps rather than on an OK
        // press.
        popup.setCancelButtonVisible(true);
        popup.setOKButtonVisible(false);
        popup.addListener(new WizardPopupListener(this));
    }

}
