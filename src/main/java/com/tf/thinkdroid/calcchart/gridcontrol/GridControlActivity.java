/*
 * Lets the user edit a chart's data as a grid: it reads GridControlSheetInfo from the launching
 * intent's extras and shows it in a GridControlBookView with an edit box and a toolbar of row and
 * column actions. Every toolbar, button and menu command runs through actions registered here by
 * resource id. The book view reports touches, selection changes and double taps to onBookEvent,
 * which keeps the edit box text and toolbar states in step and then re-fires the event to the book
 * view through propertyChangeSupport. On tablets the toolbar is built in code and shown in the
 * action bar; on phones the layout's toolbar is used. Back and the home button both run the exit
 * action.
 */
package com.tf.thinkdroid.calcchart.gridcontrol;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calcchart.EventNotifier;
import com.tf.thinkdroid.calcchart.gridcontrol.action.ClearEditBoxAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.DeleteAllAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.DeleteColumnAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.DeleteRowAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.ExitAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.InputCellDataAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.InsertColumnAction;
import com.tf.thinkdroid.calcchart.gridcontrol.action.InsertRowAction;
import com.tf.thinkdroid.calcchart.gridcontrol.view.GridControlBookView;
import com.tf.thinkdroid.calcchart.gridcontrol.view.GridControlSheetView;
import com.tf.thinkdroid.calcchart.gridcontrol.view.data.GridControlSheetInfo;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionInterceptor;
import com.tf.thinkdroid.common.app.FullScreenListener;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.SPopupActionPerformer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class GridControlActivity extends ActionFrameWorkActivity implements PropertyChangeListener, EventNotifier, FullScreenListener {
	private static final String TAG = "GridControlActivity";
    public GridControlEditText editText;
    public GridControlBookView bookView;
    /**
     * Its only listener is bookView; each event passed to propertyChange is forwarded to it.
     */
    private PropertyChangeSupport propertyChangeSupport;
    private boolean isTablet = false;
    /**
     * Either the layout's toolbar or one built in code, chosen in onCreate; setActionEnabled needs
     * it to be set.
     */
    private ActionToolBar toolBar = null;
    
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The action bar's home button is handled as the exit action.
    if (itemId == android.R.id.home) {
      itemId = R.id.gridcontrol_action_exit;
    }

    getAction(itemId).action(null);
    return super.onOptionsItemSelected(item);
  }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fullScreener.listener = this;
        this.fullScreener.setEnabled(true);
        
        GridControlSheetInfo sheetInfo = getIntent().getExtras().getParcelable("gridControl");
        // finish does not return from onCreate, so the setup below still runs.
        if (sheetInfo == null) {
        	  RuntimeException run = new RuntimeException("SheetInfo must be not null");
        	  Log.e(TAG, "SheetInfo must be not null. on onCreate", run);
        	  run.printStackTrace();
        	  finish();
        }
      
        // The actions must be registered before the clear and input buttons below look them up
        // with getAction.
        this.setActionPerformer(new SPopupActionPerformer());
        
        this.putAction(R.id.gridcontrol_action_exit,           new ExitAction(this,            R.id.gridcontrol_action_exit));
        this.putAction(R.id.gridcontrol_act_insert_row,        new InsertRowAction(this,       R.id.gridcontrol_act_insert_row));
        this.putAction(R.id.gridcontrol_act_insert_column,     new InsertColumnAction(this, 	 R.id.gridcontrol_act_insert_column));
        this.putAction(R.id.gridcontrol_act_delete_row,        new DeleteRowAction(this,       R.id.gridcontrol_act_delete_row));
        this.putAction(R.id.gridcontrol_act_delete_column,     new DeleteColumnAction(this,    R.id.gridcontrol_act_delete_column));
        this.putAction(R.id.gridcontrol_act_delete_all,        new DeleteAllAction(this,       R.id.gridcontrol_act_delete_all));
        this.putAction(R.id.gridcontrol_act_clear_editbox,     new ClearEditBoxAction(this,    R.id.gridcontrol_act_clear_editbox));
        this.putAction(R.id.gridcontrol_act_input_cell_data,   new InputCellDataAction(this,   R.id.gridcontrol_act_input_cell_data));
      
        setContentView(R.layout.calc_gridcontrol);
        
        isTablet = DisplayUtils2.isLargeScreen(this);
        //******************  initialize the view  ************************/        
        sheetInfo = getIntent().getExtras().getParcelable("gridControl");
        editText = (GridControlEditText) findViewById(R.id.gridcontrol_edit_box);
        
        View clearButton = findViewById(R.id.gridcontrol_btn_clear_input);
        View gotoButton = findViewById(R.id.gridcontrol_btn_input);
        
        // The clear button starts disabled; setClearButtonEnabled later switches it and its
        // opacity.
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(getAction(R.id.gridcontrol_act_clear_editbox));
        clearButton.setOnLongClickListener(new View.OnLongClickListener() {
          public boolean onLongClick(View v) {
            DisplayUtils2.showTooltip(v.getContext(), v, v.getContentDescription());
            return true;
          }
        }
        );
        
        gotoButton.setOnClickListener(getAction(R.id.gridcontrol_act_input_cell_data));
        gotoButton.setOnLongClickListener(new View.OnLongClickListener() {
          public boolean onLongClick(View v) {
            DisplayUtils2.showTooltip(v.getContext(), v, v.getContentDescription());
            return true;
          }
        });
        
        bookView = (GridControlBookView) findViewById(R.id.gridcontrol_main_view);
        
        bookView.setSheetInfo(sheetInfo);
        bookView.setEventNotifier(this);
        propertyChangeSupport = new PropertyChangeSupport(this);
        // Events reach the book view only through propertyChange, which fires on this support.
        propertyChangeSupport.addPropertyChangeListener(bookView);
        
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getActionBar().setDisplayShowHomeEnabled(false);
        
        // On tablets the bar is not part of the layout; onCreateOptionsMenu places it in the
        // action bar as an action view.
        if (isTablet)
        {
          toolBar = new ActionToolBar(this);
        }
        else 
        {  
          toolBar = (ActionToolBar) findViewById(R.id.gridcontrol_toolbar);
          toolBar.setVisibility(View.VISIBLE);
        }
        
        Resources resources = getResources();
        // Arabic sheets get the mirrored column icons.
        final boolean isArabic = bookView.isArabic;
        
        // The order of calls is the order on screen: spacers at both ends and a tablet spacer
        // between each pair of buttons.
        toolBar.addSpacer();
        toolBar.addAction(R.id.gridcontrol_act_insert_row, resources.getString(R.string.label_insert_row), resources.getDrawable(R.drawable.btn_data_edit_add_row));
        toolBar.addTabletSpacer();
        toolBar.addAction(R.id.gridcontrol_act_insert_column, resources.getString(R.string.label_insert_column), resources.getDrawable(isArabic ? R.drawable.btn_data_edit_add_col_arabic : R.drawable.btn_data_edit_add_col));
        toolBar.addTabletSpacer();
        toolBar.addAction(R.id.gridcontrol_act_delete_row, resources.getString(R.string.label_delete_row), resources.getDrawable(R.drawable.btn_data_edit_delete_row));
        toolBar.addTabletSpacer();
        toolBar.addAction(R.id.gridcontrol_act_delete_column, resources.getString(R.string.label_delete_column), resources.getDrawable(isArabic ? R.drawable.btn_data_edit_delete_col_arabic : R.drawable.btn_data_edit_delete_col));
        toolBar.addTabletSpacer();
        toolBar.addAction(R.id.gridcontrol_act_delete_all, resources.getString(R.string.label_delete_all), resources.getDrawable(R.drawable.btn_data_edit_delete_all));
        toolBar.addSpacer();

        // All five buttons start enabled; updateActionStates later narrows delete-all, insert-row
        // and insert-column.
        toolBar.setEnabled(R.id.gridcontrol_act_insert_row,    true);
        toolBar.setEnabled(R.id.gridcontrol_act_insert_column, true);
        toolBar.setEnabled(R.id.gridcontrol_act_delete_row,    true);
        toolBar.setEnabled(R.id.gridcontrol_act_delete_column, true);
        toolBar.setEnabled(R.id.gridcontrol_act_delete_all,    true);
        
      // Starts with the top-left cell selected.
      bookView.setSelectionIndex(0, 0); 
    }
    
    /**
     * Reads the selected cell's text from the sheet view's cells array, indexed row first; a null
     * cell gives an empty string.
     */
    public final String getCellText()
    {
      GridControlSheetView sheet = bookView.sheetView;
      
      int row = sheet.rowSelection.getIndex();
      int column = sheet.columnSelection.getIndex();
      String cellText = sheet.cells[row][column];
      if (cellText == null) {
        cellText = "";
      } else if (bookView.isArabic) {
        // Arabic sheets need their cell text converted before editing.
        cellText = com.tf.thinkdroid.calcchart.view.util.PaintUtils.toRightToLeft(cellText);
      }

      return cellText;
    }
    
	public final void updateActionStates() 
	{
		// A sheet holding only one empty or zero cell counts as empty.
		GridControlSheetView sheet = this.bookView.sheetView;
		// For example, a 1x1 sheet holding "0" counts as empty and disables delete-all, while a
		// 1x1 sheet holding "5", or any sheet with two rows, keeps it enabled.
		boolean isEmpty = sheet.rowCount <= 1 && sheet.columnCount <= 1
				&& (sheet.cells[0][0] == null || sheet.cells[0][0].equals("0") || sheet.cells[0][0].equals(""));
		this.setActionEnabled(R.id.gridcontrol_act_delete_all, !isEmpty);
		// Insert is disabled when the sheet view reports its limit or the header has no rows; the
		// delete-row and delete-column buttons are not changed here.
		this.setActionEnabled(R.id.gridcontrol_act_insert_row, !this.bookView.sheetView.isRowLimitReached() && this.bookView.rowHeaderView.rowCount > 0);
		this.setActionEnabled(R.id.gridcontrol_act_insert_column, !this.bookView.sheetView.isColumnLimitReached() && this.bookView.columnHeaderView.columnCount > 0);
	}
    
    @Override
    protected void onDestroy() {
        // Detaches the header and sheet views from the book view's own change support, then
        // detaches the book view from this activity's support, before the base teardown.
        bookView.changeSupport.removePropertyChangeListener(bookView.columnHeaderView);
        bookView.changeSupport.removePropertyChangeListener(bookView.rowHeaderView);
        bookView.changeSupport.removePropertyChangeListener(bookView.sheetView);
        propertyChangeSupport.removePropertyChangeListener(bookView);
        super.onDestroy();
    }

    /**
     * Supplies no interceptor; toolbar states are set here directly through updateActionStates.
     */
    @Override
    protected ActionInterceptor createStateUpdater() {
        // Do nothing
        return null;
    }
    
    @Override
    public void hanldeSoftKeyboard(boolean show) {
      // The keyboard is only ever hidden, and only while the input method is active; a show
      // request just clears the edit box's focus.
      InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (bookView != null) {
        if (!show) {
          if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(bookView.getWindowToken(), 0);
          }
        }
      }
      
      if (editText != null) {
        editText.clearFocus();
      }
    }

	@Override
	public void onBackPressed() {
		getAction(R.id.gridcontrol_action_exit).action(null);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu optionMenu) 
	{
		// The done item uses the exit action's id, so onOptionsItemSelected runs exit when it is
		// tapped.
		MenuItem exitItem = optionMenu.add(Menu.NONE, R.id.gridcontrol_action_exit, Menu.FIRST, R.string.label_ok);
		exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		exitItem.setIcon(R.drawable.ic_edit_done);
		
		if (isTablet)
		{
		  // The bar built in onCreate is shown as this item's action view.
		  MenuItem item = optionMenu.add(Menu.NONE, 1, Menu.NONE, "toolbar");
		  item.setActionView(toolBar);
		  item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		
		return super.onCreateOptionsMenu(optionMenu);
	}

	public void propertyChange(PropertyChangeEvent event) 
	{
		// Re-fires the event to bookView, the only listener.
		this.propertyChangeSupport.firePropertyChange(event);
	}

	public final void setActionEnabled(int actionID, boolean enabled)
	{
		// Ids that the toolbar has no button for are ignored.
		toolBar.setEnabled(actionID,  enabled);
	}
	
	@Override
	public final void onBookEvent(PropertyChangeEvent event) 
	{
		String eventName = event.getPropertyName();
		
		if (eventName.equals("touchDown")) 
		{
			this.editText.clearFocus();
		} 
		else if (eventName.equals("selectionAdjusting")) 
		{
			// A selection change loads the newly selected cell's text into the edit box and
			// refreshes the toolbar states.
			this.editText.setText(this.getCellText());
			this.updateActionStates();
			
			// If the edit box had focus, the cursor moves to the end and focus returns to the grid
			// 200 ms later.
			if (this.editText.isFocused()) {
				this.editText.setSelection(this.editText.length());
				this.bookView.postDelayed(new Runnable() 
				{

					@Override
					public void run() 
					{
						bookView.requestFocus();
						bookView.invalidate();
					}}, 
					200);
			}
		}
		else if (eventName.equals("doubleTap")) 
		{
			// A double tap puts the cursor at the end and focuses the edit box, asking for focus
			// again 200 ms later.
			this.editText.setSelection(this.editText.length());
			this.editText.requestFocus();
			this.focusEditBoxDelayed();
		}
		
		// Every event, whether or not it was handled above, is then passed on to the book view.
		this.propertyChange(event);
	}
	
	@Override
	public void onModeChanged(boolean isFullScreen) {
	}

	public final void setClearButtonEnabled(boolean enable)
	{
      View button = findViewById(R.id.gridcontrol_btn_clear_input);
      button.setEnabled(enable);
      // A disabled clear button is also faded to 45% opacity.
      button.setAlpha( (enable) ? 1.0f : 0.45f);
	}
	
	public final void focusEditBoxDelayed() 
	{
		// Focus is requested again 200 ms later through the grid view's message queue.
		this.bookView.postDelayed(new Runnable() {

			@Override
			public void run() 
			{
				editText.requestFocus();
			}}, 200);
	}
}
