/*
 * Normalizes document font names against what the device can show. Each name is mapped through
 * AndroidFontMappingTable, swapped to or from a Liberation or Serif fallback depending on
 * getFallbackfontChecker, then deduplicated ignoring case and sorted. getMissingFonts compares the
 * result with the installed names, and toDisplayFontName turns fallback names back into the names
 * shown to users. Several methods overwrite the caller's array in place.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.font.AndroidFontMappingTable;
import com.tf.common.font.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Android util methods for font.
 */
public final class FontUtils {
    
    /**
     * if charset set is SYMBOL font, return true. else return false
     * @param faceName font face name
     * @return true if the font is a symbol font.
     */
    public static boolean isSymbolFont (String faceName) {
        return FontManager.getFontInfo(faceName).charsets == 4;
    }
    
    /**
     * get distinct font names, compared ignoring case and sorted.
     * @param fontNames array of font face names
     * @return String[] of distinct font names
     */
    public static String[] getDistinctFonts(String[] fontNames) {
        ArrayList<String> distinctFonts = new ArrayList<String>();
        for (int i = 0; i < fontNames.length; i++) {
            String name = fontNames[i];
            // A linear scan of the kept names, so the first spelling of a name wins and later case
            // variants are dropped.
            boolean isValueUnique = true;
            for (int j = 0; j < distinctFonts.size(); j++) {
                if (distinctFonts.get(j).equalsIgnoreCase(name)) {
                    isValueUnique = false;
                    break;
                }
            }
            if (isValueUnique) {
                distinctFonts.add(name);
            }
        }
        // The sort is case-sensitive: [arial, Arial, Batang] keeps arial and Batang and returns
        // [Batang, arial].
        Collections.sort(distinctFonts);
        return distinctFonts.toArray(new String[distinctFonts.size()]);
    }
    
    /**
     * return different font list between installed and original font list.
     * 
     * @param installedFontNames
     * @param originalFontNames
     * @return String[] of different font list.
     */
    public static String[] getMissingFonts(String[] installedFontNames, String[] originalFontNames) {
        // Overwrites each of the caller's entries with its mapped name, and normalizeFontNames
        // overwrites them again, so the input array is changed on return.
        for (int m = 0; m < originalFontNames.length; m++) {
            originalFontNames[m] = AndroidFontMappingTable.getFontName(originalFontNames[m]);
        }
        String[] fontNames = normalizeFontNames(originalFontNames);
        
        ArrayList<String> continuousFontList = new ArrayList<String>();
        
        for (int i = 0; i < fontNames.length; i++) {
            String same = fontNames[i];
            boolean isNew = true;
            // A name counts as missing only when no installed name equals it ignoring case; an
            // empty installed list makes every normalized name missing.
            for (int j = 0; j < installedFontNames.length; j++) {
                if (installedFontNames[j].equalsIgnoreCase(same)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                continuousFontList.add(same);
            }
        }
        
        Collections.sort(continuousFontList);
        return continuousFontList.toArray(new String[continuousFontList.size()]);
    }
    
    public static String[] normalizeFontNames(String[] originalFontNames) {
        for (int i = 0; i < originalFontNames.length; i++) {
            // Rewrites the caller's array before deduplication.
            originalFontNames[i] = toFallbackFontName(originalFontNames[i]);
        }
        
        return getDistinctFonts(originalFontNames);
    }
    
    public static String toFallbackFontName(String fontName) {
        // Arial -> Liberation Sans
        if (fontName.contains("Arial")) {
            if(AndroidFontMappingTable.getFallbackfontChecker(fontName)){
                fontName = "Liberation Sans";
            }
        } else if(fontName.equalsIgnoreCase("Times New Roman")){
            if(AndroidFontMappingTable.getFallbackfontChecker(fontName)){
                fontName = "Liberation Serif";
            }
        } else if (fontName.equalsIgnoreCase("Courier New")){
            if(AndroidFontMappingTable.getFallbackfontChecker(fontName)){
                fontName = "Liberation Mono";
            }
        // 바탕, Batang -> Serif
        } else if (fontName.equalsIgnoreCase("바탕")) {
            if(AndroidFontMappingTable.getFallbackfontChecker(fontName)){
                fontName = "Serif";
            }
        } else if (fontName.equalsIgnoreCase("Batang")) {
            if(AndroidFontMappingTable.getFallbackfontChecker(fontName)){
                fontName = "Serif";
            }
        // Liberation Sans, Liberation Serif, Liberation Mono -> 원래 폰트 이름
        } else if (fontName.equalsIgnoreCase("Liberation Sans")) {
            if(!AndroidFontMappingTable.getFallbackfontChecker("Arial")){
                fontName = "Arial";
            }
        } else if (fontName.equalsIgnoreCase("Liberation Serif")) {
            if(!AndroidFontMappingTable.getFallbackfontChecker("Times New Roman")){
                fontName = "Times New Roman";
            }
        } else if (fontName.equalsIgnoreCase("Liberation Mono")) {
            if(!AndroidFontMappingTable.getFallbackfontChecker("Courier New")){                
                fontName = "Courier New";
            }    
        }
        
        // Here the checker is asked about Arial itself, while the first branch asked about the
        // full name. So Arial Narrow can become Liberation Sans above and then Arial here when the
        // two answers differ.
        if(fontName.equalsIgnoreCase("Liberation Sans")){    
            if(!AndroidFontMappingTable.getFallbackfontChecker("Arial")){
                fontName = "Arial";
            } 
        }
        
        return fontName;
    }
    
    /**
     * 유저에게 보여줄 폰트 이름을 생성한다.
     */
    public static String toDisplayFontName(String fontName) {
        // 1. 안드로이드 자체 폰트
        if (fontName.equalsIgnoreCase("Liberation Serif")) {    
            fontName = "Times New Roman";
        } else if (fontName.equalsIgnoreCase("Liberation Sans")) {    
            fontName = "Arial";
        } else if (fontName.equalsIgnoreCase("Liberation Mono")) {    
            fontName = "Courier New";
        // 2. Serif -> 바탕, Batang
        } else if (fontName.equalsIgnoreCase("Serif")) {
            // equals requires language ko and country KR; a Korean locale with another country
            // gets Batang.
            if (Locale.getDefault().equals(Locale.KOREA)) {
                fontName = "바탕";
            } else {
                fontName = "Batang";
            }
        }
        
        // Names outside these four come back unchanged, and unlike toFallbackFontName no checker
        // is consulted.
        return fontName;
    }
}
