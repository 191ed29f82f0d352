/*
 * Static helpers for popup code that read dimension resources, measure the screen, and pick a tab
 * name color from the UI type reported by the hosting context.
 */
package com.tf.thinkdroid.spopup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.spopup.SPopupActionProvider;

/**
 * SPopup 클래스에서 사용하는 유틸리티 클래스
 */
public final class SPopupUtils {

    /*
     * R.dimen 안에 있는 값을 반환한다
     */
    public static int getDimenPixels(final Context context, final int id) {
        // getDimension returns a float that the cast truncates toward zero, e.g. 12.7 becomes 12.
        return (int) context.getResources().getDimension(id);
    }

    /*
     * 화면의 긴 변, 짧은 변 길이를 리턴한다 (Activity가 아니면 null)
     */
    public static float[] getScreenSize(final Context context) {

        // Stays null for contexts that are not an Activity, so callers must check the result.
        float[] screen = null;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The first element is always the longer side and the second the shorter, whatever the
            // orientation: 1080x1920 gives {1920, 1080}.
            screen = new float[] {
                metrics.heightPixels > metrics.widthPixels ?
                    metrics.heightPixels : metrics.widthPixels,
                metrics.heightPixels > metrics.widthPixels ?
                    metrics.widthPixels : metrics.heightPixels
            };
        }

        return screen;
    }

    /*
     * context의 SPopupUIType의 값을 리턴한다 
     */
    public static int getUiType(final Context context) {

        // Used when the context does not implement SPopupActionProvider.
        int uiType = 69905;

        if (context instanceof SPopupActionProvider) {
            uiType = ((SPopupActionProvider) context).getSPopupUIType();
        }

        return uiType;
    }

    /**
    *  UI 타입에 맞는 선택되지 않은 탭 이름의 색상을 구합니다
    */
   public static int getTabNameColor(final Context context) {

        int color = 0;
        int uiType = SPopupUtils.getUiType(context);

        // Two UI types have their own colors; every other type, including the default, uses the
        // generic unselected color.
        if (uiType == 139810) {
            color = context.getResources().getColor(R.color.s_tab_name_unselected_calc);
        } else if (uiType == 209715) {
            color = context.getResources().getColor(R.color.s_tab_name_unselected_show);
        } else {
            color = context.getResources().getColor(R.color.s_tab_name_unselected);
        }

        return color;
    }

}
