/*
 * Names, for each document kind, the delegator classes for viewer open, editor open and save as
 * class-name strings. forType maps type 1, 2 and 3 to calc, write and show, and picks the Android
 * constant when DeviceUtil.isAndroid() is true; any other type gives null.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.util.DeviceUtil;

public enum CommonActionType {
	Write("com.tf.write.viewer.action.delegator.WriteOpenActionDelegator",
			"com.tf.write.viewer.action.delegator.WriteOpenActionDelegator",
			"com.tf.write.editor.action.delegator.WriteSaveActionDelegator"),
	/**
	 * Android constants leave both open actions empty and name only the save delegator.
	 */
	Write_Android("","","com.tf.thinkdroid.write.editor.action.WriteSaveActionDelegator"),
	Calc("com.tf.cvcalc.view.framework.action.CVCalcOpenActionDelegator",
			"com.tf.calc.view.framework.action.CalcOpenActionDelegator",
			"com.tf.calc.view.framework.action.CalcSaveActionDelegator"),
	Calc_Android("","","com.tf.thinkdroid.calc.edit.CalcAndroidSaveActionDelegator"),
	Show("com.tf.show.viewer.action.file.ShowOpenActionDelegator",
			"com.tf.show.viewer.action.file.ShowOpenActionDelegator",
			"com.tf.show.editor.action.file.ShowSaveActionDelegator"),
	Show_Android("","","com.fendavio.office.dislikeshow.action.AndroidShowSaveActionDelegator");
	private String viewerOpenAction;
	private String editorOpenAction;
	 /**
	  * Package-private, unlike the other two fields, so classes in this package read it directly.
	  */
	 String saveAction;

	private CommonActionType(String viewerOpenAction, String editorOpenAction, String saveAction) {
		this.viewerOpenAction = viewerOpenAction;
		this.editorOpenAction = editorOpenAction;
		this.saveAction = saveAction;
	}

	public static CommonActionType forType(int type) {
		CommonActionType actionType = null;
		switch (type) {
			case 1 : { // calc
                actionType = DeviceUtil.isAndroid() ? Calc_Android : Calc;
            } break;
			case 2 : { // write
				actionType = (DeviceUtil.isAndroid()) ? Write_Android : Write;
			} break;
			case 3 : { // show
                actionType = DeviceUtil.isAndroid() ? Show_Android : Show;
			} break;
		}

		return actionType;
	}
}
