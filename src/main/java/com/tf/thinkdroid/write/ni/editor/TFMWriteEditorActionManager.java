/*
 * Handles the write editor's chart commands. The style, type and edit-data handlers wrap an Intent
 * argument or a result in ActionExtras and pass it to ChartActivityLauncher with this object as
 * the listener. Style, type, switch row/column and the result form of edit data then ask the
 * native interface to reapply chart format for the activity's document type and id. Insert chart
 * skips the launcher and sends a chart type byte straight to the native interface.
 * convertChartActionID maps chart menu view ids to numeric command ids.
 */
package com.tf.thinkdroid.write.ni.editor;

import android.content.Intent;
import android.util.Log;

import com.estrong.office.document.editor.global.R;
import com.tf.cvchart.doc.ChartModel;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.thinkdroid.calcchart.ChartActionListener;
import com.tf.thinkdroid.calcchart.ChartActivityLauncher;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.WriteEditorActionManager;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class TFMWriteEditorActionManager extends WriteEditorActionManager implements ChartActionListener {

	private static final String TAG = "TFMWriteEditorActionManager";
    /**
     * A constant true flag, so every chart handler below writes a debug log entry with its own
     * name.
     */
    private static final boolean DEBUG = true;
    
	public TFMWriteEditorActionManager(AbstractWriteActivity writeActivity, WriteInterface nativeInterface) {
		super(writeActivity, nativeInterface);
	}
	
	/**
	 * Both ChartActionListener callbacks have empty bodies, so any call to them changes nothing in
	 * this class.
	 */
	@Override
	public void afterChartAction(ChartModel actionResult) {
	}
	
	@Override
	public void beforeChartAction(ChartModel currentchart, ChartActionInfo actionInfo) {
	}
	
	/**
	 * Only an Intent argument reaches the launcher. Any other value, including null, skips it, but
	 * changeChartFormat still runs afterwards.
	 */
	@Override
	public void changeChartStyle(Object value) {
		if (DEBUG) Log.d(TAG, "Change Chart Style");
		if(value != null && value instanceof Intent){
			Intent intent = (Intent)value;
			ActionExtras actionExtras = new ActionExtras();
			Action.setExtraIntent(actionExtras, intent);
			ChartActivityLauncher.changeChartStyle(mWriteActivity, actionExtras, this);
		}
		mNativeInterface.changeChartFormat(mWriteActivity.getDocType(), mWriteActivity.getDocId());
	}

	@Override
	public void changeChartType(Object value) {
		if (DEBUG) Log.d(TAG, "Change Chart Type");
		if(value != null && value instanceof Intent){
			Intent intent = (Intent)value;
			ActionExtras actionExtras = new ActionExtras();
			Action.setExtraIntent(actionExtras, intent);
			ChartActivityLauncher.changeChartType(mWriteActivity, actionExtras, this);
		}
		mNativeInterface.changeChartFormat(mWriteActivity.getDocType(), mWriteActivity.getDocId());
	}
	
	/**
	 * Maps chart view ids to command ids. For example, R.id.act_chart_type returns 8888226, while
	 * a view id that is not one of the five chart ids is returned unchanged. The edit-data
	 * mapping, 8888229, is the same number that both editChartData methods pass to the launcher.
	 */
	@Override
	public int convertChartActionID(int viewId){
		int commandId = viewId;
		if(viewId == R.id.act_insert_chart){
			commandId = 8888225;
		}else if(viewId == R.id.act_chart_style){
			commandId = 8888227;
		}else if(viewId == R.id.act_chart_type){
			commandId = 8888226;
		}else if(viewId == R.id.act_chart_edit_data){
			commandId = 8888229;
		}else if(viewId == R.id.act_chart_switch_row_column){
			commandId = 8888230;
		}
		return commandId;
	}
	
	@Override
	public void deleteBackward(){
		super.deleteBackward();
	}

	/**
	 * Starts the data edit with fresh, empty extras. Unlike the result form below, it does not
	 * call changeChartFormat.
	 */
	@Override
	public void editChartData() {
		if (DEBUG) Log.d(TAG, "editChartData");
		ActionExtras actionExtras = new ActionExtras();
		ChartActivityLauncher.editChartData(mWriteActivity, actionExtras, 8888229, this);
	}
	
	@Override
	public void editChartData(int resultCode, Intent data) {
		// The result intent and result code go into the inherited shared mExtras, not a new
		// object, so earlier extras stored there travel along with them.
		Action.setExtraIntent(mExtras, data);
		Action.setExtraResultCode(mExtras, resultCode);
		ChartActivityLauncher.editChartData(mWriteActivity, mExtras, 8888229, this);
		mNativeInterface.changeChartFormat(mWriteActivity.getDocType(), mWriteActivity.getDocId());
	}

	@Override
	public void insertChart(Object value) {
		if (DEBUG) Log.d(TAG, "Insert Chart");
		// The type stays 0 when value is not an Intent or the intent has no "chart_type_chooser"
		// extra, and that byte is passed unchanged to the native insertChart.
		byte type = 0;
		if(value != null && value instanceof Intent){
			Intent intent = (Intent)value;
			type = intent.getByteExtra("chart_type_chooser", (byte) 0);
		}
		mNativeInterface.insertChart(mWriteActivity.getDocType(), mWriteActivity.getDocId(), type);
	}

	@Override
	public void switchChartRowColumn() {
		if (DEBUG) Log.d(TAG, "switchChartRowColumn");
		// The switch takes no extras, only the activity and this listener, and is followed by a
		// format refresh.
		ChartActivityLauncher.switchRowColumn(mWriteActivity, this);
		mNativeInterface.changeChartFormat(mWriteActivity.getDocType(), mWriteActivity.getDocId());
	}

}
