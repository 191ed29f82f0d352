/*
 * Abstract layout that sets the alpha of every Drawable returned by its subclass's getDrawables to
 * dimmedOpacity (default 20) or clearOpacity (default 255), on a 0 to 255 scale. It only applies a
 * state when one of the two methods is called; switching back after a delay is up to the caller.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * ignored 상태일 때 Drawabale 들의 투명도를 dimmed 투명도(기본 20)로 하여 흐리게 만들고 외부에서 정해진 시간이 지나면 clear 투명도(255)로 다시 만든다.
 * 
 */
public abstract class DimmedTimeOutView extends LinearLayout {

	private int dimmedOpacity = 20;
	
	private int clearOpacity = 255;
	
	public DimmedTimeOutView(Context context) {
		super(context);
	}
	
	public DimmedTimeOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 이그노어드 상태의 투명도 설정 */
	public void setDimmedOpacity(int dimmedOpacity) {
		this.dimmedOpacity = dimmedOpacity;
	}
	
	/** clear 상태의 투명도 설정 */
	public void setClearOpacity(int clearOpacity) {
		this.clearOpacity = clearOpacity;
	}
	
	/** 이그노어드. */
	public final void applyDimmed() {
		// The raw List is cast element by element, so getDrawables must return only Drawables;
		// invalidateSelf asks each one's callback to redraw with the new alpha.
		for(Drawable d : (List<Drawable>) getDrawables()) {
			d.setAlpha(dimmedOpacity);
			d.invalidateSelf();
		}
	}
	
	/** 아직 안 희석된 상태 */
	public final void applyClear() {
		for(Drawable d : (List<Drawable>) getDrawables()) {
			d.setAlpha(clearOpacity);
			d.invalidateSelf();
		}
	}

	/** Drawables 을 반환한다. */
	protected abstract List getDrawables();
}
