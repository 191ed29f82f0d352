/*
 * Builds the chart parts of the editor's S-popup and shows them when the selected chart changes.
 * Two depth contents, one for changing chart type and one for inserting a chart, each hold a
 * ChartTypeChooser and a listener that hides the content on the back action. Their ids go into
 * inherited fields and are registered in the depth view-id map. onChartTypeChanged and the
 * chart-properties listener read the change-type id, so createChangeChartTypeDepthContent has to
 * run before them. initChartProperties builds the style map that onChartStyleChanged reads, so it
 * must run first.
 */
package com.tf.thinkdroid.write.ni.editor;

import com.estrong.office.document.editor.global.R;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.calcchart.widget.ChartTypeChooser;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.SPopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Map;

public class TFMWriteEditorSPopupHandler extends WriteEditorSPopupHandler {
	/**
	 * A raw map from a chart type to the id of that type's style depth content. It stays null
	 * until initChartProperties fills it.
	 */
	private Map mChartStyleViewIdMap;
	
	public TFMWriteEditorSPopupHandler(AbstractWriteActivity writeActivity) {
		super(writeActivity);
	}
	
	@Override
    public void createChangeChartTypeDepthContent() {
        final DepthContent content = mSPopupManager.createDepthContent();
        content.addRow2();
        
        content.addItem("Change chart type", new ChartTypeChooser(mWriteActivity,
        		ChartStyles.getChartTypeItems(), 3, R.id.act_chart_type));
        content.addListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int dummy, int viewId) {
                // Only the back action is handled here. It hides this content with the same number
                // 3 that the chooser was built with.
                if (viewId == R.id.common_action_back) {
                	mSPopupManager.hideDepthContent(content.getId(), 3);
                }
            }
        });
        mDepthChangeChartTypeId = content.getId();
        // Registers the content under act_chart_type, so that view id resolves to this depth
        // content.
        appendDepthViewIdMap(R.id.act_chart_type, mDepthChangeChartTypeId);
    }
	
	@Override
    public void createInsertChartDepthContent() {
        final DepthContent content = mSPopupManager.createDepthContent();
        content.addRow2();
        
        content.addItem("Insert chart contents", new ChartTypeChooser(mWriteActivity,
        		ChartStyles.getChartTypeItems(), 3, R.id.act_insert_chart));
        content.addListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int dummy, int viewId) {
                if (viewId == R.id.common_action_back) {
                	mSPopupManager.hideDepthContent(content.getId(), 3);
                }
            }
        });
        mDepthInsertChartId = content.getId();
        // Registered under insert_chart_view_id rather than act_insert_chart, which matches the
        // view id of the insert item created in initChartContent.
        appendDepthViewIdMap(R.id.insert_chart_view_id, mDepthInsertChartId);
    }
	
	
	@Override
	public void initChartContent(SPopupView tuple) {
		insertChartSubTabActionId = 
			tuple.addItem(res.getString(R.string.insert_chart),
					R.drawable.sp_submenu_btn_chart_property);
		mInsertChartItemId = tuple.addItemWithAction(res.getString(R.string.insert_chart),
						new TextItem2(mWriteActivity, 
								res.getString(R.string.insert_chart), 
								true, 
								R.id.insert_chart_view_id, 
								(char) 0));
		tuple.addListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int index, int selectedViewId) {
				// The insert item fetches its depth content by view id. Every other selection goes
				// to retryItemSelection.
				if(selectedViewId ==  R.id.insert_chart_view_id){
					mSPopupManager.getDepthContent(R.id.insert_chart_view_id);
				}else{
					retryItemSelection(index, selectedViewId);
				}
			}
		});
	}
	
	@Override
	public void initChartProperties(SPopupView tuple){
		
		// Built before the items are added, so the style map exists before any chart style change
		// can be handled.
		mChartStyleViewIdMap = ChartStyles.createChartStyleMap(mWriteActivity, mSPopupManager);
		
		tuple.addActionItem(res.getString(R.string.write_chart), -1, 8888228);
		
		tuple.addItem(res.getString(R.string.chart_type),
			R.drawable.sp_submenu_btn_chart_property);
		mChangeChartTypeItemId = tuple.addItemWithAction(res.getString(R.string.chart_type),
			new TextItem2(mWriteActivity, res.getString(R.string.chart_type), true, R.id.act_chart_type, (char) 0));
		
		tuple.addItem(res.getString(R.string.chart_style), R.drawable.sp_chart_style);
		mChangeChartStyleItemId = tuple.addItemWithAction(res.getString(R.string.chart_style),
			new TextItem2(mWriteActivity, res.getString(R.string.chart_style), true, R.id.act_chart_style, (char) 0));
		
		tuple.addListener(new ItemSelectionListener(){
			@Override
			public void onItemSelected(int index, int selectedViewId) {
				
				// A new depth content is created on every selection, before the selected view id
				// is checked.
				mSPopupManager.createDepthContent();
				if(selectedViewId == R.id.act_chart_type){
					mSPopupManager.getDepthContent(mDepthChangeChartTypeId);
				}else if(selectedViewId == R.id.act_chart_style){
					/* Do nothing */
				}else{
					retryItemSelection(index, selectedViewId);
				}
			}
			});
	}
	
	
	@Override
	public void onChartStyleChanged(ShapeInfo shapeInfo) {
		// shapeInfo is dereferenced without a check, so callers must pass a non-null shape.
		ChartModel chartModel = ChartRegistry.getChart(shapeInfo.mId);
		if(chartModel != null){
			byte type = ChartTypeResolver.getChartType(chartModel);
			if(ChartStyles.isChartType(type)){
				// The map must hold an id for every type that isChartType accepts, because the
				// looked-up value is unboxed to an int.
				int id = (Integer) mChartStyleViewIdMap.get(type);
				final DepthContent content = mSPopupManager.getDepthContent(id);
        	
				mSPopupManager.showDepthContent(id, 2);
				content.addListener(new ItemSelectionListener() {
					@Override
					public void onItemSelected(int position, int viewId) {
						if (viewId == R.id.common_action_back) {
							mSPopupManager.hideDepthContent(content.getId(), 2);
						}
					}
				});
			}
		}
	}
	
	@Override
	public void onChartTypeChanged(ShapeInfo shapeInfo) {
		ChartModel chartModel = ChartRegistry.getChart(shapeInfo.mId);
		// The content is fetched before the chart check but used only when a chart exists.
		DepthContent content = mSPopupManager.getDepthContent(mDepthChangeChartTypeId);
		if(chartModel != null){
			byte type = ChartTypeResolver.getChartType(chartModel);
			if(ChartStyles.isChartType(type)){		
				// Only a recognized type updates the icon. Otherwise the content is still shown at
				// 1, keeping its earlier icon.
				content.setItemIcon(R.id.act_chart_type, ChartStyles.getChartIconRes(type));
			}
			mSPopupManager.showDepthContent(mDepthChangeChartTypeId, 1);
		}
	}
}
