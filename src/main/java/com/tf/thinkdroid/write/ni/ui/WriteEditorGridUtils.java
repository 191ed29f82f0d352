/*
 * Supplies the item lists for the bullet and numbering grid pickers. Each GridItem pairs a string
 * or drawable resource with a fixed command id, and each call returns a new raw ArrayList. The
 * numbering list gains two extra entries when the current language is "ko".
 */
package com.tf.thinkdroid.write.ni.ui;

import com.estrong.office.document.editor.global.R;
import com.tf.common.i18n.LanguageUtils;
import com.tf.thinkdroid.spopup.v2.item.grid.GridItem;

import java.util.ArrayList;

public class WriteEditorGridUtils {
    
    /**
     * The first item uses a string resource for the no-bullet label; the rest use drawables. The
     * ids run consecutively from 8888068 to 8888076.
     */
    static public ArrayList getBulletType(){
        ArrayList itemList = new ArrayList();
        itemList.add(new GridItem(R.string.write_list_none, 8888068));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_1, 8888069));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_2, 8888070));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_3, 8888071));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_4, 8888072));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_5, 8888073));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_6, 8888074));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_7, 8888075));
        itemList.add(new GridItem(R.drawable.write_btn_list_bullet_8, 8888076));
        return itemList;
    }
    
    /**
     * The ids are not contiguous and not in list order: 8888080 is absent, and 8888090 comes
     * before the two language-specific items, 8888088 and 8888089. Callers should match on id, not
     * on position.
     */
    static public ArrayList getNumberingType(){
        ArrayList itemList = new ArrayList();
        itemList.add(new GridItem(R.string.write_list_none, 8888079));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_decimal_dot, 8888081));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_decimal_brace, 8888082));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_alpha_upper_dot, 8888083));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_alpha_lower_dot, 8888084));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_alpha_lower_brace, 8888085));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_roman_upper_dot, 8888086));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_roman_lower_dot, 8888087));
        itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_decimal_enclosed, 8888090));
        // Korean-only numbering styles
        if(LanguageUtils.getLanguage().equals("ko")){
            itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_chosung_brace, 8888088));
            itemList.add(new GridItem(R.drawable.sp_btn_list_numbering_ganada_brace, 8888089));
        }
        return itemList;
    }
    
    
}
