/*
 * Builds the font list for the Write editor and caches it in a static field shared by every
 * activity. It also gives a default font name per locale and checks whether the selected shapes
 * contain a textbox. initAndroidFontList gets the document's names with getFontNames(…, 0) and
 * filters and deduplicates them into default entries. The names from getFontNames(…, 1) go through
 * the same filtering, and those reported missing become extra entries. getAndroidFontList builds
 * the list lazily, and resetFontList clears it so the next call builds it again.
 */
package com.tf.thinkdroid.write.ni.util;

import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.LanguageUtils;
import com.tf.thinkdroid.common.text.FontNameUpdater;
import com.tf.thinkdroid.common.util.FontEntry;
import com.tf.thinkdroid.common.util.FontList;
import com.tf.thinkdroid.common.util.FontUtils;
import com.tf.thinkdroid.write.ni.WriteConstants;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Editor 에서만 쓰이는 공통적인 기능
 */
public class WriteEditorUtil {

    /**
     * Stays null until initAndroidFontList gets past its null checks, and becomes null again after
     * resetFontList.
     */
    private static FontList mAndroidFontList;

    /**
     * FontList를 만들어서 멤버변수에 세팅한다.
     */
    public static void initAndroidFontList(AbstractWriteActivity activity) {
        // A null activity or view returns without building anything. getAndroidFontList then
        // returns null and will try again on its next call.
        if (activity == null) {
            return;
        }
        WriteView writeView = activity.getWriteView();
        if (writeView == null) {
            return;
        }

        Locale locale = Locale.getDefault();
        String localeStr = locale.toString();
        // The same locale string, such as "ko_KR", is passed for all three locale arguments.
        writeView.getWriteInterface().setLocale(localeStr, localeStr, localeStr);
        // The font manager must be set before getEditedFontNames, which calls
        // FontManager.isSystemFont.
        FontManager.setFontManager(new AndroidFontManager());

        // system에서 지원되지 않는 폰트를 추가한다.
    	String[] doc_fontNames = writeView.getWriteInterface().getFontNames(activity.getDocType(), activity.getDocId(), 0);
    	String[] fonts = getEditedFontNames(doc_fontNames);
     	
        if (fonts == null) {
            fonts = new String[] { "Arial", "New Time Roman" };
        }

        mAndroidFontList = new FontList();
        // Names are deduplicated, then normalised, and each becomes a default entry flagged false.
        String[] distinctFonts = FontUtils.getDistinctFonts(fonts);
        String[] editedFonts = FontUtils.normalizeFontNames(distinctFonts);// * Normalize the font names
        // update the members of FontList by new font names (editedFonts)
        mAndroidFontList.defaultEntries = new FontEntry[editedFonts.length];
        for (int i = 0; i < editedFonts.length; i++) {
            mAndroidFontList.defaultEntries[i] = new FontEntry(editedFonts[i], false);
        }

        FontNameUpdater.getFontNameListFromLocal(activity);

        // get global font names(본문 영역에 들어갈 폰트 리스트)
        String[] global_fonts = writeView.getWriteInterface().getFontNames(activity.getDocType(), activity.getDocId(), 1);
        
        if (mAndroidFontList != null) {
            global_fonts = getEditedFontNames(global_fonts);
            // Global names get the same filtering and added defaults as the document names, so the
            // two lists can be compared directly.
            String[] temp_global_fonts = FontUtils.getDistinctFonts(FontUtils.getDistinctFonts(global_fonts));
            FontList fontList = mAndroidFontList;
            if (fontList.defaultEntries != null) {
                String[] fontNames = new String[fontList.defaultEntries.length];
                for (int i = 0; i < fontList.defaultEntries.length; i++) {
                    fontNames[i] = fontList.defaultEntries[i].name;
                }
                // Each name that getMissingFonts reports, given the default names and the global
                // names, becomes an extra entry flagged true.
                String[] missingFonts = FontUtils.getMissingFonts(fontNames, temp_global_fonts);
                fontList.extraEntries = new FontEntry[missingFonts.length];
                for (int i = 0; i < missingFonts.length; i++) {
                    fontList.extraEntries[i] = new FontEntry(missingFonts[i], true);
                }
            }
            // now, updated global_fonts are gathered to mAndroidFontList.extraEntries
            mAndroidFontList.init(fonts, temp_global_fonts);
        }
    }

    /**
     * 폰트 리스트를 만들지 않았다면 만들어서 멤버변수로 저장해 놓은 것을 리턴한다.
     * 
     * 만들어져 있으면 기존에 만들어진 것을 사용
     */
    public static FontList getAndroidFontList(AbstractWriteActivity activity) {
        // Building runs only once per cache lifetime. Later activities reuse the list built for
        // the first one until resetFontList is called.
        if (mAndroidFontList == null) {
             initAndroidFontList(activity);
        }
        return mAndroidFontList;
    }
    
    /**
     * Gets a default font name for each locale
     * 
     * @param locale The {@link Locale}
     * @return A default font name
     */
    public static String getDefaultFontName(Locale locale) {
         // Locales are tested in the order Korean, Japanese, Simplified Chinese, Traditional
         // Chinese, and the first match wins. Any other locale keeps this initial name.
         String defaultName = "Malgun Gothic";
         if (LanguageUtils.matchesLocale(locale, Locale.KOREAN)) {//korean
             defaultName =  "맑은 고딕";
         } else if (LanguageUtils.matchesLocale(locale, Locale.JAPANESE)) { //japanese
             defaultName =  "ＭＳ Ｐゴシック";
         } else if (LanguageUtils.matchesLocale(locale, Locale.SIMPLIFIED_CHINESE)) { //simplified chinese
             defaultName =  "SimSun";
         } else if (LanguageUtils.matchesLocale(locale, Locale.TRADITIONAL_CHINESE)) { //traditional chinese
             defaultName =  "PMingLiu";
         }
         
         return defaultName;
    }

    /**
     *  Filters the given font names and adds fonts which are not installed on the android system
     */
	private static String[] getEditedFontNames(String[] fontNames) {
		// Names containing droid, clock or dial (any case) or Emoji or XITS (exact case) are
		// dropped. The "Haan Symbol" test must come before the plain "Haan" test, because every
		// "Haan Symbol" name also contains "Haan". Several Haan fonts add the same four names more
		// than once; the caller removes the duplicates with getDistinctFonts.
		List<String> fontNameList = new ArrayList<String>();
		for (int i = 0; i < fontNames.length; i++) {
			if (!fontNames[i].toLowerCase().contains("droid") && !fontNames[i].toLowerCase().contains("clock") 
					&& !fontNames[i].toLowerCase().contains("dial") && !fontNames[i].contains("Emoji") && !fontNames[i].contains("XITS")) {
				if(fontNames[i].contains("Haan Symbol")) {
					fontNameList.add(new String("Symbol"));
				} else if(fontNames[i].contains("Haan")) {
					fontNameList.add(new String("Webdings"));
					fontNameList.add(new String("Wingdings"));
					fontNameList.add(new String("Wingdings 2"));
					fontNameList.add(new String("Wingdings 3"));
				} else {
					fontNameList.add(fontNames[i]);
				}
			}
		} // for문 끝
		
		//add Default(e.g. Malgun Gothic) , Calibri fonts
		String defaultFontName = getDefaultFontName(Locale.getDefault());
		// The locale's default name and one fixed name are added at the end, each only when
		// FontManager says it is not a system font.
		if (!FontManager.isSystemFont(defaultFontName)){
			fontNameList.add(defaultFontName);
		}
		if (!FontManager.isSystemFont("Calibri")){
			fontNameList.add("Calibri");
		}

		String[] editedFileNames = new String[fontNameList.size()];
		fontNameList.toArray(editedFileNames);
		return editedFileNames;
	}
    
    /**
     * determine whether the selected shape in arg is Groupshape containing Textbox or isTextbox
     */
    public static boolean hasTextbox(WriteEditorView writeEditorView) {
        boolean retVal = false;
        // Returns true at the first match: a group whose kind, looked up through
        // getKindOfGroupShape, reports a textbox; a plain shape of type 202; or a plain shape with
        // mHasTextbox set. A null target list or no match gives false.
        List<ShapeInfo> ids = writeEditorView.getMultiShapeBoundsHandler().getTargets();
        if(ids!=null) {
            for (ShapeInfo shapeInfo : ids) {
                if (shapeInfo.mIsGrpSp) { // handle group shape
                    retVal = WriteConstants.KindOfGroupShape.hasTextbox(writeEditorView.getWriteInterface().getKindOfGroupShape(writeEditorView.getDocument().getDocId(), shapeInfo.mId));
                    if (retVal) {
                        return retVal;
                    }
                } else { // handle general shape
                    if (shapeInfo.mType == 202) {
                        retVal = true;
                        return retVal;
                    }
                    if (shapeInfo.mHasTextbox) {
                        retVal = true;
                        return retVal;
                    }
                }
            }
        }
        return retVal;
    }
    
    public static void resetFontList() {
        // Only clears the cache; the next getAndroidFontList call builds it again for whichever
        // activity is passed.
        mAndroidFontList = null;
    }

}
