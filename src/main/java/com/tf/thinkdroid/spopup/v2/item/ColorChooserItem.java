/*
 * Builds a color picker as a tab view with two pages, a standard palette and a full-color chooser,
 * plus an optional "no color" button added to the tab button row. Both choosers get the tab view's
 * shared state object, and that state's index picks which page handles onAction and getSelected.
 * layout() must run before onAction, since it creates tabView. State-change events call layout()
 * lazily if needed. The tab view's layout depends on screen orientation and on whether the popup
 * manager is docked. On large screens it is refreshed when the view is attached and when a DOCKED
 * or UNDOCKED event arrives.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.spopup.v2.SPopupHost;
import com.tf.thinkdroid.common.spopup.v2.SPopupManager;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.NaturalColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.StandardColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.TabView;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.TabButton;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.TabButtonsView;

/** 색상 아이템을 위한 클래스 */
public final class ColorChooserItem extends ActionItem {

    /** 스펙트럼 사용 여부*/
    private boolean mUseSpectrum = false;
    
    /** 선택되지 않음 버튼 유무 */
    private boolean mShowNone = false;
    
    /** 표준색*/
    private StandardColorChooserItem standardItem;
    
    /** 전체 색*/
    private NaturalColorChooserItem naturalItem;
    
    /** 색을 바꾸는 탭 뷰 */
    TabView tabView;

	/** 액션 프레임웤의 리소스*/
	Resources resources;
    
	@Override
	public void layout() {
		// The tab view gets mShowNone so it knows whether an extra "no color" button will join the
		// two tabs.
		tabView = new TabView(mContext, mShowNone);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
        tabView.setLayoutParams(params);

        // Both choosers get the same tabView.state object, so a tab switch is seen by the tab view
        // and by each chooser.
        standardItem = new StandardColorChooserItem(mContext, getActionId(), tabView.state);
        tabView.addTab(R.drawable.sp_btn_color_standard, standardItem, resources.getString(R.string.sp_standard_color));

        naturalItem = new NaturalColorChooserItem(mContext, getActionId(), mUseSpectrum, tabView.state);
        tabView.addTab(R.drawable.sp_btn_color_spectrum, naturalItem, resources.getString(R.string.sp_natural_color));
        
        // Both pages take this item's id, so a selection from either page is reported under one
        // id.
        standardItem.setId(getId());
        naturalItem.setId(getId());

		if(mShowNone) {
			TabView noneTabView = tabView;
			int actionId = getActionId();
			String noneLabel = resources.getString(R.string.sp_color_none);
			if (noneTabView.buttonsView != null) {
				// 선택되지 않음 버튼을 탭 버튼 줄에 추가
				TabButtonsView buttonsView = noneTabView.buttonsView;
				// The new button takes the next free tab index; after the two tabs added above,
				// index is 2 and tabCount becomes 3.
				int index = noneTabView.tabCount;
				noneTabView.tabCount = index + 1;
				TabButton noneButton = new TabButton(buttonsView.owner, TabView.contextOf(buttonsView.owner),
						R.drawable.sp_btn_color_none, index, actionId, true);
				noneButton.setContentDescription(noneLabel);
				noneButton.setOnLongClickListener(buttonsView.longClickListener);
				LinearLayout buttonLayout = new LinearLayout(TabView.contextOf(buttonsView.owner));
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				// A weight of one sixth gives the button a share of the row width instead of a
				// fixed size.
				buttonParams.weight = 0.16666667F;
				buttonParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				buttonLayout.addView(noneButton);
				buttonsView.addView(buttonLayout, buttonParams);
				// Stored under the same index as the tabs, so the tab view can look up this button
				// like the real tab buttons.
				TabView.getButtons(buttonsView.owner).append(index, noneButton);
			}
		}
        
        SPopupManager spopupMgr = ((SPopupHost)mContext).getSPopupManagerV2();
		// First sizing pass, using the orientation and dock state at layout time.
		tabView.refreshLayout(resources.getConfiguration().orientation, spopupMgr.isDocked());
		
		// The dock state can change between layout and display, so on large screens the layout and
		// the container height are worked out again each time the view is attached.
		View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
			
			@Override
			public void onViewDetachedFromWindow(View v) {
				// do nothing
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {
				if(DisplayUtils2.isLargeScreen(mContext)){
					SPopupManager spopupMgr = ((SPopupHost)mContext).getSPopupManagerV2();
					tabView.refreshLayout(resources.getConfiguration().orientation, spopupMgr.isDocked());
					tabView.requestLayout();
					
					if(spopupMgr.isDocked()){
						// The docked and undocked heights come from two separate dimension
						// resources.
						setContentHeight(resources.getDimensionPixelSize(R.dimen.sp_coorchooser_dock_tabview_height));
					}else{
						setContentHeight(resources.getDimensionPixelSize(R.dimen.sp_colorchooser_height));
					}
				} 
			}
		};
		
		// getView() returns tabView, so this listener must be added after tabView is created
		// above.
		getView().addOnAttachStateChangeListener(listener);
		
		super.layout();
	}
	
	/** 옵션 셋팅
	 * @param context 컨테스트
	 * @param actionId 액션아이디 */
	public ColorChooserItem(Context context, int actionId) {
        super(context, actionId);
        mContext = context;
		resources = mContext.getResources();
	}
    
    /** 옵션 셋팅
	 * @param context 컨테스트
	 * @param actionId 액션아이디 
	 * @param useSpectrum 전체색 사용 여부*/
    public ColorChooserItem(Context context, int actionId, boolean useSpectrum) {
    	// With this constructor, turning on the spectrum also turns on the "no color" button.
    	this(context, actionId);
        mUseSpectrum = useSpectrum;
        mShowNone = useSpectrum;
    }
    
    /** 옵션 셋팅
	 * @param context 컨테스트
	 * @param actionId 액션아이디 
	 * @param showNone 선택되지 않음 버튼 사용 여부
	 * @param useSpectrum 전체색 사용 여부*/
    public ColorChooserItem(Context context, int actionId, boolean showNone, boolean useSpectrum) {
    	this(context, actionId);
        mUseSpectrum = useSpectrum;
        mShowNone = showNone;
    }

	@Override
	public void onAction(Object data) {
		// The data argument is ignored; the active page gets onAction(null) and reads its own
		// selection. tabView must exist here, so layout() must have run.
		ActionItem item = (ActionItem) tabView.contents.get(tabView.state.index);
		item.onAction(null);
	}

	@Override
	public Object getSelected() {
		// Before layout, or when the active index has no content, the value stored in the base
		// class is returned.
		boolean isValid = ( tabView != null ) && ( tabView.contents.get(tabView.state.index) != null );
		if (isValid) {
			ListenableItem item = (ListenableItem)tabView.contents.get(tabView.state.index);
			return item.getSelected();
		}

		return super.getSelected();
	}
	
	/** 최대 컨테이너 높이 설정
	* @param height 최대 높이*/
	public final void setContentHeight(int height) {
		// Only a SubTabActionContent parent is resized; any other container type is left
		// unchanged.
		ItemContainer parent = (ItemContainer) getParent();
		if (parent instanceof SubTabActionContent) {
			SubTabActionContent defaultContainer = (SubTabActionContent) parent;
			defaultContainer.updateHeight(height);
		}
	}
	
	@Override
	public View getView() {
		return tabView;
	}

	@Override
	public boolean isLayouted() {
		// True once layout() has created the tab view.
		return tabView != null;
	}

	@Override
	public void onComponenetStateChanged(ComponentStates state, Object... data) {
		// Builds the view on first use, so events that arrive before layout still find a tab view.
		if (tabView == null) layout();

		switch (state) {
		// Dock changes relayout the tabs only on large screens; other states are ignored.
		case DOCKED:
			if (DisplayUtils2.isLargeScreen(mContext)){
				tabView.refreshLayout(resources.getConfiguration().orientation, true);
				tabView.requestLayout();
			}

			break;

		case UNDOCKED:
			if (DisplayUtils2.isLargeScreen(mContext)){
				tabView.refreshLayout(resources.getConfiguration().orientation, false);
				tabView.requestLayout();
				
			} 

			break;

		default:
			break;
		}
	}
	
	@Override
	public void setSelected(Object object) {
		super.setSelected(object);
		// A null selection is kept in the base class but not passed to the tab view.
		if(object == null) return;

		if (tabView != null) {
			tabView.setSelected(object);
		}
	}
}
