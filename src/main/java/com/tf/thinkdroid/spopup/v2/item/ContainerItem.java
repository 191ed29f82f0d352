package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.container.RowContainer;

/**
 * Item whose view is a SubTabBarView, sized to fit the container that holds it.
 */
public final class ContainerItem extends ActionItem {

    private SubTabBarView contentView = null; 
    
    /**
     * constructor
     * @param context the context
     * @param title the title string
     * @param actionResId stored in {@link #actionResId}
     */
    public ContainerItem(Context context, String title, int actionResId) {
        // Without an action id, the item uses the common back action.
        this(context, title, actionResId, R.id.common_action_back);
    }

    /**
     * constructor
     * @param context the context
     * @param title the title string
     * @param actionResId stored in {@link #actionResId}
     * @param actionId the action id
     */
    public ContainerItem(Context context, String title, int actionResId, int actionId) {
        super(context, title, actionId);
        
        this.actionResId = actionResId;
    }
    
    @Override
    public View getView() {
        return contentView;
    }
    
    @Override
    public boolean isLayouted() {
        // Laid out once contentView exists, so layout() counts as done even before the superclass
        // layout runs.
        return contentView != null;
    }

    @Override
    public void layout() {
        // Assumes the parent is an ItemContainer that already holds this item; the height comes
        // from that container's measured view.
        ItemContainer mainContainer = (ItemContainer) getParent();
        
        View view = mainContainer.findContainerFor(this).getView();
        
        Rect rect = DisplayUtils2.getMeasuredRect(view);
        
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Gives the sub-tab bar the container's measured height.
        layoutParams.height = rect.bottom;
        
        contentView = new SubTabBarView(this, mContext, layoutParams);
        
        super.layout();
    }

    /**
     * 이 아이템의 선택 상태를 설정합니다. 선택됨, 선택안됨 두가지 중 하나.<br>
     * @param select true - 선택됨 , false - 선택안됨.
     */
    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
    }
    
    
    protected int actionResId = -1;

    private int padding = 10;

    @Override
    public void setVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);

            // The parent must be a RowContainer here; the row view for this item, if there is one,
            // gets the same visibility.
            RowContainer rowContainer = (RowContainer)getParent();
            int curId = mId;
            View rowView = rowContainer.rowViews.get(curId);

            if (rowView != null) {
                rowView.setVisibility(visibility);
            }
        }
        super.setVisibility(visibility);
    }
    
    @Override
    public void setSingleEnabled(boolean b){
    	if (contentView != null) {
    		contentView.setEnabled(b);
    		if ( b ) {
    			contentView.setAlpha(1.0f);
    		}else {
    			// Kept at the same 0.45 alpha that SpinnerItem uses for disabled views.
    			contentView.setAlpha(0.45f);
    		}
    	}
    	super.setSingleEnabled(b);
    }
    
}
