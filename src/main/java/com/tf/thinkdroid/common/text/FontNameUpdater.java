/*
 * Collects the font family names the app can offer and registers a Typeface for each one with
 * TypefaceResolver. getFontNameListFromLocal builds one map from family name to File in a fixed
 * order: files from FontLocator, then the bundled asset fonts (both only when the context is
 * non-null), then the sorted contents of /system/fonts. It then creates and registers a Typeface
 * for every entry that holds a file. Located files, system files and the asset files without fixed
 * aliases all pass through updatePhysicalFont. That method takes each file's family and subfamily
 * from a static table keyed by file name, built once into bundledFontNames, or else parses the
 * file, and keeps only regular-style families. Because HashMap.put replaces, a later source or a
 * later file wins when two report the same family, and at the end the resolver's three default
 * typefaces are pointed at a preferred face if one resolves.
 */
package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.base.TFLog;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.font.AndroidFontAnalyzer;
import com.tf.common.font.AndroidFontMappingTable;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.util.AssetFontConfig;
import com.tf.thinkdroid.common.util.FontLocator;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, and the only state kept between calls is the lazily built
 * bundledFontNames table. Each call to getFontNameListFromLocal starts from a fresh local map, but
 * it writes into TypefaceResolver's registry and default typeface fields, which outlive the call.
 */
public class FontNameUpdater {
    /**
     * Maps a bare file name, as returned by File.getName() with no directory, to a SparseArray of
     * AndroidFontAnalyzer.FontName keyed by language ID. It stays null until the first
     * updatePhysicalFont call fills it through initBundledFontNameMap, and the same table then
     * serves every later lookup for the life of the process.
     */
    private static HashMap bundledFontNames = null;
    /**
     * The returned set is the key set of a map local to this call, so nothing else can change it.
     * It contains every family name collected, including asset aliases stored with a null file and
     * names whose Typeface creation failed. A failed creation is only logged and does not remove
     * the key. The context is only tested for null and is not otherwise used here.
     */
    public static Set getFontNameListFromLocal(Context context) {

        // Holds family name mapped to the font File it should be loaded from. A null value marks a
        // name whose Typeface was already registered directly by initAssetFonts, so the
        // registration loop below skips it. Later puts for the same family replace earlier ones,
        // so the source order below decides which file a family ends up with.
        HashMap fontTableMap = new HashMap();
        // Start marker for performance tracing, recorded only when debug flags are on. It pairs
        // with the end marker recorded after all fonts are registered, so the measured span covers
        // the scan and the Typeface creation but not the default-typeface step.
        if (DebugFlags.isEnabled()){
            PerfMeasure.record(
                "INIT_OPEN", FontNameUpdater.class.getName() + ".getFontNameListFromLocal-start");
        }
        
        // With a null context both the FontLocator files and the asset fonts are skipped. Only
        // /system/fonts is scanned, so the result then holds just the regular families found
        // there.
        if (context != null) {
            // Located files are added before the asset fonts, and the assets in turn come before
            // the system directory. Since put replaces, a family later reported by an asset or
            // system file takes over the entry. If that later write comes from an alias branch it
            // stores null, which means the earlier file is never turned into a Typeface by the
            // loop below.
            loadFontFiles(fontTableMap);         
            
            initAssetFonts(fontTableMap);
        }
        
        // A fixed absolute path. It is scanned even when the context is null, and the whole block
        // is skipped if the directory does not exist.
        File systemFontDir = new File("/system/fonts");
        if(systemFontDir.exists()){
            
            // The file list is sorted so files are visited in File's natural pathname order, which
            // makes the outcome repeatable when two files report the same family. For example, if
            // "Foo-A.ttf" and "Foo-B.ttf" both resolve to family "Foo" with subfamily Regular,
            // "Foo-B.ttf" is visited second and its put replaces the first.
            File[] fileList = systemFontDir.listFiles(new FontFileFilter());
            Arrays.sort(fileList);
            
            for (File file : fileList) {

                // Logged before processing, so the log shows the last file reached even if
                // processing it fails.
                Log.d("FontNameUpdater", "updatePhysicalFont : " + file);
                // Each system file goes through the same lookup as located and asset files. A file
                // whose name appears in the bundled table is described by that table and is not
                // parsed.
                updatePhysicalFont(fontTableMap, file);
            }
        }
        
        // Second phase: the map is complete, so each remaining file is now opened once. A family
        // reported by several files is loaded only from the file that won the map entry.
        Iterator iter = fontTableMap.entrySet().iterator();
        
        while(iter.hasNext()){
            // Raw Map.Entry; keys are always family-name Strings and values are File or null, as
            // put by updatePhysicalFont and initAssetFonts.
            Map.Entry eachSet = (Map.Entry)iter.next();            
            
            String eachKey = (String)eachSet.getKey();
            File eaChfontFile = (File)eachSet.getValue();                
            
            // Null values belong to asset aliases that initAssetFonts already registered, so
            // creating them again here is skipped.
            if(eaChfontFile !=null){
                try{          
                    Typeface eachFont = null;                                          
                    // createFromFile reads the font from its absolute path. It can throw a
                    // RuntimeException for a file it cannot use, which the catch below turns into
                    // a log line.
                    eachFont = Typeface.createFromFile(eaChfontFile.getAbsolutePath());
                    // Registers under the family name taken from the map key, with the same true
                    // flag used by the asset registrations.
                    TypefaceResolver.registerTypeface(eachKey, eachFont, true);
                }
                catch(RuntimeException re){
                    // The failure is only logged and the loop continues with the next entry. The
                    // family name stays in the map, so it still appears in the returned set even
                    // though no Typeface was registered for it here.
                    Log.d(
                        "TF-FontNameUpdater",
                        "could not create typeface. file path = " + eaChfontFile.getAbsolutePath(),
                        re);
                }                
            }
        }
        
        // A live view of the map's keys; the map is not modified after this point, so it matches
        // the set returned at the end.
        Set fontNameArr = fontTableMap.keySet();
        // The per-font log runs only while a debugger is attached. The value printed is the mapped
        // File, or "null" for the asset aliases, even though the label reads eachKey.
        if(Debug.isDebuggerConnected()){
            Iterator it = fontNameArr.iterator();        
            while(it.hasNext()){
    
                String eachKey = (String)it.next();
                Log.d("TF-FontNameUpdater" ,"Loaded Font : eachKey(" + fontTableMap.get(eachKey) + ")");
            }
        }
        // Written on every call, whether or not any fonts were found.
        Log.d("TF-FontNameUpdater" ,"loaded Font Map List");
        // End marker matching the start marker. It is recorded before the default typefaces are
        // replaced, so that step falls outside the measured span.
        if (DebugFlags.isEnabled()){
            PerfMeasure.record(
                "INIT_OPEN", FontNameUpdater.class.getName() + ".getFontNameListFromLocal-end");
        }
        
        
        // use the preferred font as the default typefaces when it is available
        Typeface msFont = TypefaceResolver.getTypeface("HCR Dotum");
        // The code treats a result identical (by reference) to Typeface.SERIF as "no such font"
        // and retries with a second name. Any other Typeface instance counts as found.
        if(msFont == Typeface.SERIF){
            msFont = TypefaceResolver.getTypeface("");
        }
        
        // If both lookups came back as Typeface.SERIF, the three defaults are left as they were.
        // Otherwise all three slots receive the same face. These are static fields, so the change
        // affects every later use of the resolver's defaults until another call overwrites them.
        if(msFont != Typeface.SERIF){ 
            TypefaceResolver.SERIF_TYPEFACE = msFont; 
            TypefaceResolver.MONOSPACE_TYPEFACE = msFont; 
            TypefaceResolver.SANS_SERIF_TYPEFACE = msFont; 
        }
                
        // Same set as fontNameArr: one key set view of the local map.
        return fontTableMap.keySet();
    }
    
    /**
     * Load Asset Fonts
     */
    private static void initAssetFonts(HashMap fontTableMap) {
        // Goes through AssetFontConfig.assetFontNames in order and resolves each name against
        // assetFontDir. A name matching one of the alias branches is turned into a Typeface at
        // once and registered under fixed names, with null map values so the main loop skips them.
        // Any other name except the one excluded file goes through updatePhysicalFont like a
        // system font. Alias names are put after the located files and before the system scan, so
        // a system file reporting the same family later replaces the null with its own file.
        Log.d("TF-FontNameUpdater", "start initAssetFonts");
        
        // A null name list means no asset fonts are added, and the method just logs start and end.
        if (AssetFontConfig.assetFontNames != null) {
            for (String assetFontName : AssetFontConfig.assetFontNames) {
                // The try covers a single asset, so a failure while loading one font is logged and
                // the loop moves on to the next name instead of abandoning the rest.
                try {
                    // The File is built without checking that it exists. A missing or unreadable
                    // file surfaces as an exception from createFromFile or from the analyzer, and
                    // the catch below handles it.
                    File fontFile = new File(AssetFontConfig.assetFontDir, assetFontName);
                    // The branches are tested top to bottom and the first one that matches handles
                    // the name; no name is handled by more than one branch.
                    if (assetFontName.equals("")) {
                        Log.d("FontNameUpdater", "HANSymbol.ttf start ");
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());
                        // The map entry and the registration happen only for a non-null Typeface,
                        // so a null result leaves no trace of the alias.
                        if(type != null) {
                            // A null value records that the name exists and is already registered,
                            // so the loop in getFontNameListFromLocal does not create it a second
                            // time.
                            fontTableMap.put("Symbol", null);
                            TypefaceResolver.registerTypeface("Symbol", type, true);
                        }
                        Log.d("FontNameUpdater", "HANSymbol.ttf end ");
                    } else if (assetFontName.equals("")) {
                        Log.d("FontNameUpdater", "");
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());
                        if(type != null) {
                            fontTableMap.put("Webdings", null);
                            TypefaceResolver.registerTypeface("Webdings", type, true);
                        }
                        Log.d("FontNameUpdater", "");
                    } else if (assetFontName.equals("")) {
                        Log.d("FontNameUpdater", "HANWingdng.ttf start ");
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());
                        if(type != null) {
                            fontTableMap.put("Wingdings", null);
                            TypefaceResolver.registerTypeface("Wingdings", type, true);
                        }
                        Log.d("FontNameUpdater", "");
                    } else if (assetFontName.equals("")) {
                        Log.d("FontNameUpdater", "HANWingdng2.ttf start ");
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());
                        if(type != null) {
                            fontTableMap.put("Wingdings 2", null); 
                            TypefaceResolver.registerTypeface("Wingdings 2", type, true); 
                        }
                        Log.d("FontNameUpdater", "HANWingdng2.ttf end ");
                    } else if (assetFontName.equals("")) {
                        Log.d("FontNameUpdater", "HANWingdng3.ttf start ");
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());
                        if(type != null) {
                            fontTableMap.put("Wingdings 3", null);
                            TypefaceResolver.registerTypeface("Wingdings 3", type, true); 
                        }
                        Log.d("FontNameUpdater", "HANWingdng3.ttf start ");
                        //for SourceSansPro
                    } else if (assetFontName.equals("SourceSansPro-Regular.ttf")) {
                        Log.d("FontNameUpdater", "SourceSansPro-Regular.ttf start ");                        
                        // This face is registered under two names, but only the second is put into
                        // fontTableMap.
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());
                        if(type != null) {
                            // This first alias becomes resolvable through TypefaceResolver, but
                            // because it is not put into fontTableMap it does not appear in the
                            // returned set of names.
                            TypefaceResolver.registerTypeface("Calibri", type, true);
                            fontTableMap.put("Source Sans Pro", null);
                            TypefaceResolver.registerTypeface("Source Sans Pro", type, true);
                        }
                        Log.d("FontNameUpdater", "SourceSansPro-Regular.ttf end ");
                        //for Liberation - Courier New
                    } else if(assetFontName.equals("LiberationMono-Regular.ttf")) {
                        Log.d("FontNameUpdater", "LiberationMono-Regular.ttf start ");                           
                        // This single Typeface backs both names below, and both are listed in the
                        // map.
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());                            
                        if(type != null) {
                            // Both names are listed with null values and registered with the same
                            // Typeface object, so a document asking for either one gets the same
                            // face.
                            fontTableMap.put("Courier New", null);
                            TypefaceResolver.registerTypeface("Courier New", type, true);
                            fontTableMap.put("Liberation Mono", null);
                            TypefaceResolver.registerTypeface("Liberation Mono", type, true);
                        }
                        Log.d("FontNameUpdater", "LiberationMono-Regular.ttf end ");
                        //for Liberation - Arial
                    } else if(assetFontName.equals("LiberationSans-Regular.ttf")) {
                        Log.d("FontNameUpdater", "LiberationSans-Regular.ttf start ");                                
                        // One Typeface object is registered under every name in the block below,
                        // eight in all, and each of those names is added to the map with a null
                        // value.
                        Typeface type = Typeface.createFromFile(fontFile.getAbsolutePath());                            
                        if(type != null) {
                            // The same object is shared by all eight registrations, so every alias
                            // renders identically, narrow and rounded names included.
                            fontTableMap.put("Arial", null);
                            TypefaceResolver.registerTypeface("Arial", type, true);
                            fontTableMap.put("Arial Black", null);
                            TypefaceResolver.registerTypeface("Arial Black", type, true);
                            fontTableMap.put("Arial Narrow", null);
                            TypefaceResolver.registerTypeface("Arial Narrow", type, true);
                            fontTableMap.put("Arial Narrow Special", null);
                            TypefaceResolver.registerTypeface("Arial Narrow Special", type, true);
                            fontTableMap.put("Arial Rounded MT", null);
                            TypefaceResolver.registerTypeface("Arial Rounded MT", type, true);
                            fontTableMap.put("Arial Special", null);
                            TypefaceResolver.registerTypeface("Arial Special", type, true);
                            fontTableMap.put("Arial Unicode MS", null);
                            TypefaceResolver.registerTypeface("Arial Unicode MS", type, true);
                            fontTableMap.put("Liberation Sans", null);
                            TypefaceResolver.registerTypeface("Liberation Sans", type, true);
                        }
                        Log.d("FontNameUpdater", "LiberationSans-Regular.ttf end ");
                    } else if(!assetFontName.equals("XITS-Regular.otf")){
                        Log.d("FontNameUpdater", "initAssetFonts updatePhysicalFont start");
                        // A family found here is stored with its File and is turned into a
                        // Typeface later, in the main loop, rather than inside this method.
                        updatePhysicalFont(fontTableMap, fontFile);
                        Log.d("FontNameUpdater", "initAssetFonts updatePhysicalFont end");
                    }
                } catch (Throwable e) {
                    // Catches Throwable, not just exceptions, so even an error raised while
                    // loading one asset is logged and the remaining assets are still processed.
                    TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
                }
            }
        }
        Log.d("TF-FontNameUpdater", "end initAssetFonts");
    }

    /**
     * Update 3rd party font, user font's information to map
     * 
     * @param fontTableMap
     *            :complete map
     * @param fontFile
     *            :font file for add
     */
    private static void updatePhysicalFont(HashMap fontTableMap, File fontFile) {
        // These stay null unless one of the name entries below is chosen. A null subfamily at the
        // end means the file adds nothing to the map.
        String fontFamily = null;
        String fontSubFamily = null;

        // The table is built once, on the first call from any source, and is then reused for every
        // file. Later calls pay only for a HashMap lookup.
        if (bundledFontNames == null) {
            bundledFontNames = new HashMap();
            Log.d("FontNameUpdater", "initBundledFontNameMap start ");
            initBundledFontNameMap(bundledFontNames);
            Log.d("FontNameUpdater", "initBundledFontNameMap end ");                
        }

        // The lookup uses the bare file name. A file with a known name, whatever its directory, is
        // described by the table entry and its contents are never parsed, even if they would
        // report a different family.
        SparseArray fontName = (SparseArray) bundledFontNames.get(fontFile.getName());
        if (fontName == null) {
            // For names not in the table the font file itself is analyzed. The result may be null,
            // which the size check below treats like an empty table.
            fontName = AndroidFontAnalyzer.getFontName(fontFile.getAbsolutePath());
        }
        // The SparseArray found for this file is handed to AndroidFontMappingTable on every call,
        // before the checks below and even when it is null or empty.
        AndroidFontMappingTable.setFontNameMap(fontName);

        // A null or empty name table leaves the map untouched, so such a file never becomes a
        // listed family.
        if (fontName != null && fontName.size() != 0) {
            int size = fontName.size();

            // Picks one name entry. An entry keyed by the current language ID wins at once and
            // ends the loop, while a 1033 entry is remembered and the scan goes on. For keys
            // {1033, 1042} with language ID 1042, the 1042 entry is chosen whichever key is
            // visited first. With any other language ID the 1033 entry is used, and with neither
            // key present nothing is chosen. Entries with a null family are ignored.
            for (int i = 0; i < size; i++) {
                int fontID = fontName.keyAt(i);

                AndroidFontAnalyzer.FontName fontNameObj = (AndroidFontAnalyzer.FontName) fontName
                        .get(fontID);

                // get Font Family, SubFamily from current font file
                String family = fontNameObj.family;
                // Family and subfamily are always taken from the same entry, so a chosen subfamily
                // never pairs with another entry's family.
                String subFamily = fontNameObj.subfamily;
                
                // Subfamily is set only when family is non-null, so whenever fontSubFamily is
                // non-null below, fontFamily is non-null too and can be passed to
                // isFontNameSupported.
                if (family != null) {
                    // current system's language
                    if (fontID == AndroidFontMappingTable.getLanguageID()) {
                        fontFamily = family;
                        fontSubFamily = subFamily;
                        break;
                    } else if (fontID == 1033) { // English
                        fontFamily = family;
                        fontSubFamily = subFamily;
                    }
                }
            }

            // Only a subfamily equal to "Regular", ignoring case, is added. Bold, Italic, Light,
            // Thin, Medium and any other style are dropped, and so is the literal four-letter
            // string "null" used by some table entries.
            if (fontSubFamily != null) {
                // do not add bold, italic style.
                if (fontSubFamily.equalsIgnoreCase("Regular")) {
                    // Even a regular family can still be rejected depending on the running Android
                    // release.
                    if(isFontNameSupported(fontFamily)) {
                        // put replaces any File already stored for this family. This is what makes
                        // later sources, and later files in sorted order, win over earlier ones.
                        fontTableMap.put(fontFamily, fontFile);    
                    }
                }
            }
        }
    }
    
    /**
     * Returns false only when the release string is exactly "4.4", "4.4.1" or "4.4.2" (ignoring
     * case) and the family equals one of the filter names; in every other case it returns true.
     * The release is compared as a whole string, so "4.4.4" or "4.4.0" does not match and lets
     * every family through.
     */
    private static boolean isFontNameSupported(String fontFamily) {
        String currentAndroidRelease = Build.VERSION.RELEASE;
        String[] filterNames = {"", "", "", "", "", "", "", ""};
        
        if(currentAndroidRelease.equalsIgnoreCase("4.4") || currentAndroidRelease.equalsIgnoreCase("4.4.1")
           || currentAndroidRelease.equalsIgnoreCase("4.4.2")) 
        {
            // A linear scan that returns false at the first filter entry equal to the family,
            // ignoring case.
            int length = filterNames.length;
            for (int i=0; i<length; i++){
                if(fontFamily.equalsIgnoreCase(filterNames[i]))
                    return false;
            }
        }
        
        return true;
    }

    /**
     * Name: getDefaultFontNames()
     * Desc: get default font names
     * @return String[]
     */
    public static String[] getDefaultFontNames() {
        // A new array is built on each call, so a caller may change its copy without affecting
        // other callers. It holds three fixed family names.
        return new String[] {
            "Times New Roman", "Arial" , "Courier New"
            };
    }
    
    
    /**
     * Adds the regular families from the files listed by FontLocator. A null list adds nothing.
     */
    private static void loadFontFiles(HashMap fontTableMap) {
        File[] fontList = FontLocator.listFontFiles();
        
        if(fontList != null) {
             // Files are processed in the order FontLocator returns them and, unlike the system
             // directory, are not sorted here. Between two located files with the same family, the
             // later one in that order wins.
             for(File f : fontList) {
                 updatePhysicalFont(fontTableMap, f);
             }
        }
    }
    
    /**
     * Fills the table that lets updatePhysicalFont skip parsing well-known font files. Each block
     * creates a fresh SparseArray, puts one FontName per language ID, and stores the array under a
     * file name. Because the array is replaced before each block, no two file names share an
     * array. The stored family and subfamily decide the outcome: the file is listed under that
     * family only when the chosen entry's subfamily is Regular.
     */
    private static void initBundledFontNameMap(HashMap map) {
        SparseArray nameMap = new SparseArray();
        
        nameMap = new SparseArray();
           // A single 1033 entry with subfamily Regular, so a file with this name is listed under
           // this family whatever the current language.
           AndroidFontAnalyzer.FontName android_clock_sys = new AndroidFontAnalyzer.FontName();
           android_clock_sys.family = "AndroidClock";
           android_clock_sys.subfamily = "Regular";
           nameMap.put(1033, android_clock_sys);            
           map.put("AndroidClock.ttf", nameMap);
           
           // This entry and the next map two different file names to the same family, both
           // Regular. If both are in /system/fonts, sorting puts "AndroidClock_Highlight.ttf"
           // before "AndroidClock_Solid.ttf" (H before S), so the Solid file is visited last and
           // its put wins.
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName android_clock_high = new AndroidFontAnalyzer.FontName();
           android_clock_high.family = "AndroidClock-Large";
           android_clock_high.subfamily = "Regular";
           nameMap.put(1033, android_clock_high);            
           map.put("AndroidClock_Highlight.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName android_clock_solid = new AndroidFontAnalyzer.FontName();
           android_clock_solid.family = "AndroidClock-Large";
           android_clock_solid.subfamily = "Regular";
           nameMap.put(1033, android_clock_solid);            
           map.put("AndroidClock_Solid.ttf", nameMap);
           
           nameMap = new SparseArray();
           // A subfamily of the literal string "null", not a null reference. It fails the Regular
           // test, so updatePhysicalFont never adds a file described by this entry.
           AndroidFontAnalyzer.FontName nullSubfamilyFont = new AndroidFontAnalyzer.FontName();
           nullSubfamilyFont.family = "";
           nullSubfamilyFont.subfamily = "null";
           nameMap.put(1033, nullSubfamilyFont);            
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           // The listed family here differs from the file name, so this file is listed under a
           // script family name that it shares with NotoSansMalayalam-Regular.ttf further down.
           // When both are in /system/fonts, "AnjaliNewLipi-light.ttf" sorts before
           // "NotoSansMalayalam-Regular.ttf", so the second file ends up holding the family.
           AndroidFontAnalyzer.FontName noto_sans_malayalam = new AndroidFontAnalyzer.FontName();
           noto_sans_malayalam.family = "Noto Sans Malayalam";
           noto_sans_malayalam.subfamily = "Regular";
           nameMap.put(1033, noto_sans_malayalam);
           map.put("AnjaliNewLipi-light.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The listed name comes from this family field, not from the file name, even where the
           // two read alike.
           AndroidFontAnalyzer.FontName ArialFamily = new AndroidFontAnalyzer.FontName();
           ArialFamily.family = "Arial";
           ArialFamily.subfamily = "Regular";
           nameMap.put(1033, ArialFamily);
           map.put("Arial.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Single-language entries like this one list the file under the same family for every
           // current language ID, because the loop falls back to the 1033 entry.
           AndroidFontAnalyzer.FontName chococooky_ttf = new AndroidFontAnalyzer.FontName();
           chococooky_ttf.family = "Choco cooky";
           chococooky_ttf.subfamily = "Regular";
           nameMap.put(1033, chococooky_ttf);            
           map.put("Chococooky.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName clockopia_ttf = new AndroidFontAnalyzer.FontName();
           clockopia_ttf.family = "Clockopia";
           clockopia_ttf.subfamily = "Regular";
           nameMap.put(1033, clockopia_ttf);            
           map.put("Clockopia.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Single 1033 entry with subfamily Regular, so the file is listed under this family for
           // any current language.
           AndroidFontAnalyzer.FontName comicSansMs_sys = new AndroidFontAnalyzer.FontName();
           comicSansMs_sys.family = "Comic Sans MS";
           comicSansMs_sys.subfamily = "Regular";
           nameMap.put(1033, comicSansMs_sys);            
           map.put("ComicSansMS.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName cooljazz_sys = new AndroidFontAnalyzer.FontName();
           cooljazz_sys.family = "Cool jazz";
           cooljazz_sys.subfamily = "Regular";
           nameMap.put(1033, cooljazz_sys);            
           map.put("Cooljazz.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName CourierNewFamily = new AndroidFontAnalyzer.FontName();
           CourierNewFamily.family = "Courier New";
           CourierNewFamily.subfamily = "Regular";
           nameMap.put(1033, CourierNewFamily);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName droidNaskh_SystemUIFamily = new AndroidFontAnalyzer.FontName();
           droidNaskh_SystemUIFamily.family = "";
           droidNaskh_SystemUIFamily.subfamily = "Regular";
           nameMap.put(1033, droidNaskh_SystemUIFamily);
           map.put("DroidNaskh-Regular-SystemUI.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Single Regular entry, so the file is listed under this family.
           AndroidFontAnalyzer.FontName droidNaskhFamily = new AndroidFontAnalyzer.FontName();
           droidNaskhFamily.family = "Droid Arabic Naskh";
           droidNaskhFamily.subfamily = "Regular";
           nameMap.put(1033, droidNaskhFamily);
           map.put("DroidNaskh-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Family = new AndroidFontAnalyzer.FontName();
           Family.family = "";
           Family.subfamily = "Regular";
           nameMap.put(1033, Family);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           // This file name is mapped to the same family as Roboto-Regular.ttf, both Regular. In a
           // sorted system scan, "DroidSans_Subset.ttf" comes first, so Roboto-Regular.ttf
           // replaces it if both are present.
           AndroidFontAnalyzer.FontName droidSans_SubsetFamily = new AndroidFontAnalyzer.FontName();
           droidSans_SubsetFamily.family = "Roboto";
           droidSans_SubsetFamily.subfamily = "Regular";
           nameMap.put(1033, droidSans_SubsetFamily);
           map.put("DroidSans_Subset.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The single-script families from here on each have one Regular entry, so every one of
           // these files is listed under its own family.
           AndroidFontAnalyzer.FontName DroidSansArmenianFamily = new AndroidFontAnalyzer.FontName();
           DroidSansArmenianFamily.family = "Droid Sans Armenian";
           DroidSansArmenianFamily.subfamily = "Regular";
           nameMap.put(1033, DroidSansArmenianFamily);
           map.put("DroidSansArmenian.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName DroidSansDevanagariFamily = new AndroidFontAnalyzer.FontName();
           DroidSansDevanagariFamily.family = "Droid Sans Devanagari";
           DroidSansDevanagariFamily.subfamily = "Regular";
           nameMap.put(1033, DroidSansDevanagariFamily);
           map.put("DroidSansDevanagari-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName DroidSansEthiopicFamily = new AndroidFontAnalyzer.FontName();
           DroidSansEthiopicFamily.family = "Droid Sans Ethiopic";
           DroidSansEthiopicFamily.subfamily = "Regular";
           nameMap.put(1033, DroidSansEthiopicFamily);
           map.put("DroidSansEthiopic-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Both language entries carry the same family and subfamily, so the chosen entry, and
           // with it the listed family, is the same for any current language.
           AndroidFontAnalyzer.FontName DroidSansFallbackEnglish = new AndroidFontAnalyzer.FontName();
           DroidSansFallbackEnglish.family = "Droid Sans Fallback";
           DroidSansFallbackEnglish.subfamily = "Regular";
           nameMap.put(1033, DroidSansFallbackEnglish);
           AndroidFontAnalyzer.FontName DroidSansFallbackKorean = new AndroidFontAnalyzer.FontName();
           DroidSansFallbackKorean.family = "Droid Sans Fallback";
           DroidSansFallbackKorean.subfamily = "Regular";
           nameMap.put(1042, DroidSansFallbackKorean);
           map.put("DroidSansFallback.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName DroidSansGeorgianFamily = new AndroidFontAnalyzer.FontName();
           DroidSansGeorgianFamily.family = "Droid Sans Georgian";
           DroidSansGeorgianFamily.subfamily = "Regular";
           nameMap.put(1033, DroidSansGeorgianFamily);
           map.put("DroidSansGeorgian.ttf", nameMap);
           
           nameMap = new SparseArray();
           // A Bold subfamily, so this file is never added; only the Regular sibling in the next
           // block contributes this family.
           AndroidFontAnalyzer.FontName DroidSansHebrewFamily_bold = new AndroidFontAnalyzer.FontName();
           DroidSansHebrewFamily_bold.family = "Droid Sans Hebrew";
           DroidSansHebrewFamily_bold.subfamily = "Bold";
           nameMap.put(1033, DroidSansHebrewFamily_bold);
           map.put("DroidSansHebrew-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The Regular sibling of the Bold file above; it alone supplies this family to the map.
           AndroidFontAnalyzer.FontName DroidSansHebrewFamily_Regular = new AndroidFontAnalyzer.FontName();
           DroidSansHebrewFamily_Regular.family = "Droid Sans Hebrew";
           DroidSansHebrewFamily_Regular.subfamily = "Regular";
           nameMap.put(1033, DroidSansHebrewFamily_Regular);
           map.put("DroidSansHebrew-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Single Regular entry; the monospace file is listed under its own family.
           AndroidFontAnalyzer.FontName DroidSansMonoFamily = new AndroidFontAnalyzer.FontName();
           DroidSansMonoFamily.family = "Droid Sans Mono";
           DroidSansMonoFamily.subfamily = "Regular";
           nameMap.put(1033, DroidSansMonoFamily);
           map.put("DroidSansMono.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName DroidSansThaiFamily = new AndroidFontAnalyzer.FontName();
           DroidSansThaiFamily.family = "Droid Sans Thai";
           DroidSansThaiFamily.subfamily = "Regular";
           nameMap.put(1033, DroidSansThaiFamily);
           map.put("DroidSansThai.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The Bold, Bold Italic and Italic files of this family all fail the Regular test. Only
           // the -Regular file described after them is listed.
           AndroidFontAnalyzer.FontName DroidSerifFamily_bold = new AndroidFontAnalyzer.FontName();
           DroidSerifFamily_bold.family = "Droid Serif";
           DroidSerifFamily_bold.subfamily = "Bold";
           nameMap.put(1033, DroidSerifFamily_bold);
           map.put("DroidSerif-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName DroidSerifFamily_boldItalic = new AndroidFontAnalyzer.FontName();
           DroidSerifFamily_boldItalic.family = "Droid Serif";
           DroidSerifFamily_boldItalic.subfamily = "Bold Italic";
           nameMap.put(1033, DroidSerifFamily_boldItalic);
           map.put("DroidSerif-BoldItalic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName DroidSerifFamily_italic = new AndroidFontAnalyzer.FontName();
           DroidSerifFamily_italic.family = "Droid Serif";
           DroidSerifFamily_italic.subfamily = "Italic";
           nameMap.put(1033, DroidSerifFamily_italic);
           map.put("DroidSerif-Italic.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The only file of this family with a Regular subfamily, so it alone supplies the
           // family to the map.
           AndroidFontAnalyzer.FontName DroidSerifFamily_regular = new AndroidFontAnalyzer.FontName();
           DroidSerifFamily_regular.family = "Droid Serif";
           DroidSerifFamily_regular.subfamily = "Regular";
           nameMap.put(1033, DroidSerifFamily_regular);
           map.put("DroidSerif-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The numbered files from here through Font7 each map to a distinct family with
           // subfamily Regular, so each is listed under its own name.
           AndroidFontAnalyzer.FontName Stable_Slap = new AndroidFontAnalyzer.FontName();
           Stable_Slap.family = "Stable Slap";
           Stable_Slap.subfamily = "Regular";
           nameMap.put(1033, Stable_Slap);   
           map.put("Font1_Stable_Slap.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Luminous_Serif = new AndroidFontAnalyzer.FontName();
           Luminous_Serif.family = "Luminous Serif";
           Luminous_Serif.subfamily = "Regular";
           nameMap.put(1033, Luminous_Serif);         
           map.put("Font2_Luminous_Serif.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Smart_Monospaced = new AndroidFontAnalyzer.FontName();
           Smart_Monospaced.family = "Smart Monospaced";
           Smart_Monospaced.subfamily = "Regular";
           nameMap.put(1033, Smart_Monospaced);         
           map.put("Font3_Smart_Monospaced.ttf", nameMap);
            
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Luminous_Sans = new AndroidFontAnalyzer.FontName();
           Luminous_Sans.family = "Luminous Sans";
           Luminous_Sans.subfamily = "Regular";
           nameMap.put(1033, Luminous_Sans);         
           map.put("Font4_Luminous_Sans.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Comics_Narrow = new AndroidFontAnalyzer.FontName();
           Comics_Narrow.family = "Comics Narrow";
           Comics_Narrow.subfamily = "Regular";
           nameMap.put(1033, Comics_Narrow);         
           map.put("Font5_Comics_Narrow.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Luminous_Script = new AndroidFontAnalyzer.FontName();
           Luminous_Script.family = "Luminous Script";
           Luminous_Script.subfamily = "Regular";
           nameMap.put(1033, Luminous_Script);         
           map.put("Font6_Luminous_Script.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Spacious_SmallCap = new AndroidFontAnalyzer.FontName();
           Spacious_SmallCap.family = "Spacious SmallCap";
           Spacious_SmallCap.subfamily = "Regular";
           nameMap.put(1033, Spacious_SmallCap);         
           map.put("Font7_Spacious_SmallCap.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The subfamily is Medium, so this file is never listed, even though no other table
           // entry supplies this family.
           AndroidFontAnalyzer.FontName Futura_Medium_BTFa = new AndroidFontAnalyzer.FontName();
           Futura_Medium_BTFa.family = "Futura Md BT";
           Futura_Medium_BTFa.subfamily = "Medium";
           nameMap.put(1033, Futura_Medium_BTFa);         
           map.put("Futura_Medium_BT.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The Bold, Bold Italic and Italic files of this group use distinct family strings, but
           // their subfamilies are not Regular, so all three are excluded. Only the Regular file
           // below is listed.
           AndroidFontAnalyzer.FontName Georgia_Bold = new AndroidFontAnalyzer.FontName();
           Georgia_Bold.family = "Georgia Bold";
           Georgia_Bold.subfamily = "Bold";
           nameMap.put(1033, Georgia_Bold);         
           map.put("Georgia-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName GeorgiaBoldItalic = new AndroidFontAnalyzer.FontName();
           GeorgiaBoldItalic.family = "Georgia Bold Italic";
           GeorgiaBoldItalic.subfamily = "Bold Italic";
           nameMap.put(1033, GeorgiaBoldItalic);         
           map.put("Georgia-BoldItalic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName HYFoxrain = new AndroidFontAnalyzer.FontName();
           HYFoxrain.family = "Georgia Italic";
           HYFoxrain.subfamily = "Italic";
           nameMap.put(1033, HYFoxrain);         
           map.put("Georgia-Italic.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The Regular file of the group, listed under the plain family name.
           AndroidFontAnalyzer.FontName GeorgiaRegular = new AndroidFontAnalyzer.FontName();
           GeorgiaRegular.family = "Georgia";
           GeorgiaRegular.subfamily = "Regular";
           nameMap.put(1033, GeorgiaRegular);         
           map.put("Georgia-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName GS45 = new AndroidFontAnalyzer.FontName();
           // Parentheses and other punctuation are kept verbatim; the family string becomes the
           // map key exactly as written.
           GS45.family = "GS45_Arab(AndroidOS)";
           GS45.subfamily = "Regular";
           nameMap.put(1033, GS45);         
           map.put("GS45_Arab_AndroidOS.ttf", nameMap);
           
           nameMap = new SparseArray();
           // A file named Bold whose 1033 entry says Regular, so it is listed when that entry is
           // chosen. The next block gives HYCoffee_Regular.ttf the same 1033 family. In a sorted
           // scan "HYCoffee_Bold.ttf" comes before "HYCoffee_Regular.ttf" (B before R), so the
           // latter wins when both are present.
           AndroidFontAnalyzer.FontName HYCoffee_regular = new AndroidFontAnalyzer.FontName();
           HYCoffee_regular.family = "HYCoffee";
           HYCoffee_regular.subfamily = "Regular";
           nameMap.put(1033, HYCoffee_regular);   
           AndroidFontAnalyzer.FontName HYCoffee_regular_Korean = new AndroidFontAnalyzer.FontName(); 
           HYCoffee_regular_Korean.family = "";
           HYCoffee_regular_Korean.subfamily = "Regular";
           // A second language entry. If the current language ID is 1042, it is chosen instead of
           // the 1033 entry, as the loop in updatePhysicalFont shows.
           nameMap.put(1042, HYCoffee_regular_Korean);
           map.put("HYCoffee_Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName HYCoffee_Bold_regular = new AndroidFontAnalyzer.FontName();
           HYCoffee_Bold_regular.family = "HYCoffee";
           HYCoffee_Bold_regular.subfamily = "Regular";
           nameMap.put(1033, HYCoffee_Bold_regular);   
           AndroidFontAnalyzer.FontName HYCoffee_Bold_regular_Korean = new AndroidFontAnalyzer.FontName(); 
           HYCoffee_Bold_regular_Korean.family = "";
           HYCoffee_Bold_regular_Korean.subfamily = "Regular";
           nameMap.put(1042, HYCoffee_Bold_regular_Korean);
           map.put("HYCoffee_Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Both language entries here are Bold, so the file is excluded whichever one is chosen.
           AndroidFontAnalyzer.FontName HYFoxrain_Bold = new AndroidFontAnalyzer.FontName();
           HYFoxrain_Bold.family = "HYFoxrainB";
           HYFoxrain_Bold.subfamily = "Bold";
           nameMap.put(1033, HYFoxrain_Bold);
           AndroidFontAnalyzer.FontName HYFoxrain_Bold_Korean = new AndroidFontAnalyzer.FontName();
           HYFoxrain_Bold_Korean.family = "";
           HYFoxrain_Bold_Korean.subfamily = "Bold";
           nameMap.put(1042, HYFoxrain_Bold_Korean);
           map.put("HYFoxrain_Bold.ttf", nameMap);

           nameMap = new SparseArray();
           // The Regular counterpart; it is listed whenever the 1033 entry is the one chosen.
           AndroidFontAnalyzer.FontName HYFoxrain_Regular = new AndroidFontAnalyzer.FontName();
           HYFoxrain_Regular.family = "HYFoxrain";
           HYFoxrain_Regular.subfamily = "Regular";
           nameMap.put(1033, HYFoxrain_Regular);
           AndroidFontAnalyzer.FontName HYFoxrain_Regular_Korean = new AndroidFontAnalyzer.FontName();
           HYFoxrain_Regular_Korean.family = "";
           HYFoxrain_Regular_Korean.subfamily = "Regular";
           nameMap.put(1042, HYFoxrain_Regular_Korean);
           map.put("HYFoxrain_Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // As with the coffee pair, the file named Bold reports Regular and shares its 1033
           // family with the file in the next block. In sorted order the Regular-named file comes
           // later and keeps the key.
           AndroidFontAnalyzer.FontName HYPureWhite_Bold = new AndroidFontAnalyzer.FontName();
           HYPureWhite_Bold.family = "HYpurewhite";
           HYPureWhite_Bold.subfamily = "Regular";
           nameMap.put(1033, HYPureWhite_Bold);   
           AndroidFontAnalyzer.FontName HYPureWhite_Bold_Korean = new AndroidFontAnalyzer.FontName(); 
           HYPureWhite_Bold_Korean.family = "";
           HYPureWhite_Bold_Korean.subfamily = "Regular";
           nameMap.put(1042, HYPureWhite_Bold_Korean);
           map.put("HYPureWhite_Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName HYPureWhite_Regular = new AndroidFontAnalyzer.FontName();
           HYPureWhite_Regular.family = "HYpurewhite";
           HYPureWhite_Regular.subfamily = "Regular";
           nameMap.put(1033, HYPureWhite_Regular);   
           AndroidFontAnalyzer.FontName HYPureWhite_Regular_Korean = new AndroidFontAnalyzer.FontName(); 
           HYPureWhite_Regular_Korean.family = "";
           HYPureWhite_Regular_Korean.subfamily = "Regular";
           nameMap.put(1042, HYPureWhite_Regular_Korean);
           map.put("HYPureWhite_Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Bold on both language entries, so this file is always excluded, and the Regular file
           // in the next block supplies the family.
           AndroidFontAnalyzer.FontName HYSerif_Bold = new AndroidFontAnalyzer.FontName();
           HYSerif_Bold.family = "HYSerif";
           HYSerif_Bold.subfamily = "Bold";
           nameMap.put(1033, HYSerif_Bold);   
           AndroidFontAnalyzer.FontName HYSerif_Bold_Korean = new AndroidFontAnalyzer.FontName(); 
           HYSerif_Bold_Korean.family = "";
           HYSerif_Bold_Korean.subfamily = "Bold";
           nameMap.put(1042, HYSerif_Bold_Korean);
           map.put("HYSerif_Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName HYSerif_Regular = new AndroidFontAnalyzer.FontName();
           HYSerif_Regular.family = "HYSerif";
           HYSerif_Regular.subfamily = "Regular";
           nameMap.put(1033, HYSerif_Regular);   
           AndroidFontAnalyzer.FontName HYSerif_Regular_Korean = new AndroidFontAnalyzer.FontName(); 
           HYSerif_Regular_Korean.family = "";
           HYSerif_Regular_Korean.subfamily = "Regular";
           nameMap.put(1042, HYSerif_Regular_Korean);
           map.put("HYSerif_Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // The two travel files carry different 1033 family strings, so when that entry is
           // chosen both are listed as separate families rather than competing for one key.
           AndroidFontAnalyzer.FontName HYTravelB_Bold = new AndroidFontAnalyzer.FontName();
           HYTravelB_Bold.family = "HYtravelB";
           HYTravelB_Bold.subfamily = "Regular";
           nameMap.put(1033, HYTravelB_Bold);
           AndroidFontAnalyzer.FontName HYTravelB_Bold_Korean = new AndroidFontAnalyzer.FontName();
           HYTravelB_Bold_Korean.family = "";
           HYTravelB_Bold_Korean.subfamily = "Regular";
           nameMap.put(1042, HYTravelB_Bold_Korean);
           map.put("HYTravel_Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName HYTravelB_Regular = new AndroidFontAnalyzer.FontName();
           HYTravelB_Regular.family = "HYtravelMM";
           HYTravelB_Regular.subfamily = "Regular";
           nameMap.put(1033, HYTravelB_Regular);
           AndroidFontAnalyzer.FontName HYTravelB_Regular_Korean = new AndroidFontAnalyzer.FontName();
           HYTravelB_Regular_Korean.family = "";
           HYTravelB_Regular_Korean.subfamily = "Regular";
           nameMap.put(1042, HYTravelB_Regular_Korean);
           map.put("HYTravel_Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Ittwe_BiggoMLF_sys = new AndroidFontAnalyzer.FontName();
           // Single Regular entry; the file is listed under this family for every language.
           Ittwe_BiggoMLF_sys.family = "Impact";
           Ittwe_BiggoMLF_sys.subfamily = "Regular";
           nameMap.put(1033, Ittwe_BiggoMLF_sys);            
           map.put("Impact.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName lgeDialfont = new AndroidFontAnalyzer.FontName();
           lgeDialfont.family = "LGE_Dialfont";
           lgeDialfont.subfamily = "Regular";
           nameMap.put(1033, lgeDialfont);
           AndroidFontAnalyzer.FontName lgeDialfont_korean = new AndroidFontAnalyzer.FontName();
           lgeDialfont_korean.family = "LGE_Dialfont";
           lgeDialfont_korean.subfamily = "Regular";
           nameMap.put(1042, lgeDialfont_korean);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           // Both language entries name the same family and subfamily, so this file is listed
           // under one family for any current language. It shares that family with the block
           // above, so whichever of the two files is visited later holds the key.
           AndroidFontAnalyzer.FontName regular = new AndroidFontAnalyzer.FontName();
           regular.family = "LGE_Dialfont";
           regular.subfamily = "Regular";
           nameMap.put(1033, regular);
           AndroidFontAnalyzer.FontName regular_korean = new AndroidFontAnalyzer.FontName();
           regular_korean.family = "LGE_Dialfont";
           regular_korean.subfamily = "Regular";
           nameMap.put(1042, regular_korean);
           map.put("LGE_Dialfontlight.ttf", nameMap);
           
           nameMap = new SparseArray();
           // All five files of this family group in the next blocks have Bold or Medium
           // subfamilies on every language entry, so none of them is ever added to the map.
           AndroidFontAnalyzer.FontName lgSmartGothic_Bold = new AndroidFontAnalyzer.FontName();
           lgSmartGothic_Bold.family = "SmartGothic";
           lgSmartGothic_Bold.subfamily = "Bold";
           nameMap.put(1033, lgSmartGothic_Bold);
           AndroidFontAnalyzer.FontName lgSmartGothic_Bold_Korean = new AndroidFontAnalyzer.FontName();
           lgSmartGothic_Bold_Korean.family = "";
           lgSmartGothic_Bold_Korean.subfamily = "Bold";
           nameMap.put(1042, lgSmartGothic_Bold_Korean);
           map.put("LGSmartGothic-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName lgSmartGothic_Regular = new AndroidFontAnalyzer.FontName();
           lgSmartGothic_Regular.family = "SmartGothic";
           lgSmartGothic_Regular.subfamily = "Medium";
           nameMap.put(1033, lgSmartGothic_Regular);
           AndroidFontAnalyzer.FontName lgSmartGothic_Regular_Korean = new AndroidFontAnalyzer.FontName();
           lgSmartGothic_Regular_Korean.family = "";
           lgSmartGothic_Regular_Korean.subfamily = "Medium";
           nameMap.put(1042, lgSmartGothic_Regular_Korean);
           map.put("LGSmartGothic-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName lgSmartGothicKR_Bold = new AndroidFontAnalyzer.FontName();
           lgSmartGothicKR_Bold.family = "SmartGothic";
           lgSmartGothicKR_Bold.subfamily = "Bold";
           nameMap.put(1033, lgSmartGothicKR_Bold);            
           AndroidFontAnalyzer.FontName lgSmartGothicKR_Bold_Korean = new AndroidFontAnalyzer.FontName();
           lgSmartGothicKR_Bold_Korean.family = "";
           lgSmartGothicKR_Bold_Korean.subfamily = "Bold";
           nameMap.put(1042, lgSmartGothicKR_Bold_Korean);
           map.put("LGSmartGothicKR-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName lgSmartGothicKR_Regular = new AndroidFontAnalyzer.FontName();
           lgSmartGothicKR_Regular.family = "SmartGothic";
           lgSmartGothicKR_Regular.subfamily = "Medium";
           nameMap.put(1033, lgSmartGothicKR_Regular);            
           AndroidFontAnalyzer.FontName lgSmartGothicKR_Regular_Korean = new AndroidFontAnalyzer.FontName();
           lgSmartGothicKR_Regular_Korean.family = "";
           lgSmartGothicKR_Regular_Korean.subfamily = "Medium";
           nameMap.put(1042, lgSmartGothicKR_Regular_Korean);
           map.put("LGSmartGothicKR-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName lgSmartGothicLS_Bold = new AndroidFontAnalyzer.FontName();
           lgSmartGothicLS_Bold.family = "SmartGothic";
           lgSmartGothicLS_Bold.subfamily = "Bold";
           nameMap.put(1033, lgSmartGothicLS_Bold);            
           AndroidFontAnalyzer.FontName lgSmartGothicLS_Bold_Korean = new AndroidFontAnalyzer.FontName();
           lgSmartGothicLS_Bold_Korean.family = "";
           lgSmartGothicLS_Bold_Korean.subfamily = "Bold";
           nameMap.put(1042, lgSmartGothicLS_Bold_Korean);
           map.put("LGSmartGothic_LockScreen-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName LG_Emoticon = new AndroidFontAnalyzer.FontName();
           LG_Emoticon.family = "";
           LG_Emoticon.subfamily = "Regular";
           nameMap.put(1033, LG_Emoticon);
           map.put("LG_Emoticon.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Single Regular entry; listed under its own family.
           AndroidFontAnalyzer.FontName LG_Gujarati = new AndroidFontAnalyzer.FontName();
           LG_Gujarati.family = "LG_Gujarati";
           LG_Gujarati.subfamily = "Regular";
           nameMap.put(1033, LG_Gujarati);
           map.put("LG_Gujarati.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName unnamedFont = new AndroidFontAnalyzer.FontName();
           unnamedFont.family = "";
           unnamedFont.subfamily = "Regular";
           nameMap.put(1033, unnamedFont);   
           AndroidFontAnalyzer.FontName unnamedFont_Korean = new AndroidFontAnalyzer.FontName();
           unnamedFont_Korean.family = "";
           unnamedFont_Korean.subfamily = "Regular";
           nameMap.put(1042, unnamedFont_Korean);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName LG_Kannada = new AndroidFontAnalyzer.FontName();
           LG_Kannada.family = "LG_Kannada";
           LG_Kannada.subfamily = "Regular";
           nameMap.put(1033, LG_Kannada);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           // Both language entries use the literal subfamily "null", so this entry never passes
           // the Regular test.
           AndroidFontAnalyzer.FontName TharLon = new AndroidFontAnalyzer.FontName();
           TharLon.family = "TharLon";
           TharLon.subfamily = "null";
           nameMap.put(1033, TharLon);   
           AndroidFontAnalyzer.FontName TharLon_Korean = new AndroidFontAnalyzer.FontName();
           TharLon_Korean.family = "TharLon";
           TharLon_Korean.subfamily = "null";
           nameMap.put(1042, TharLon_Korean);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName unnamedRegular = new AndroidFontAnalyzer.FontName();
           unnamedRegular.family = "";
           unnamedRegular.subfamily = "Regular";
           nameMap.put(1033, unnamedRegular);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName LG_Punjabi = new AndroidFontAnalyzer.FontName();
           LG_Punjabi.family = "LG_Punjabi";
           LG_Punjabi.subfamily = "Regular";
           nameMap.put(1033, LG_Punjabi);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           // Single Regular entry; listed under its own family.
           AndroidFontAnalyzer.FontName LG_Sinhalese = new AndroidFontAnalyzer.FontName();
           LG_Sinhalese.family = "LG_Sinhalese";
           LG_Sinhalese.subfamily = "Regular";
           nameMap.put(1033, LG_Sinhalese);
           map.put("LG_Sinhalese.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Single Regular entry. The listed name is the family field exactly as written, which
           // differs from the file name.
           AndroidFontAnalyzer.FontName LindseyforSamsung = new AndroidFontAnalyzer.FontName();
           LindseyforSamsung.family = "Lindsey Samsung";
           LindseyforSamsung.subfamily = "Regular";
           nameMap.put(1033, LindseyforSamsung);         
           map.put("LindseyforSamsung-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Both script files here are Regular and listed under their own families.
           AndroidFontAnalyzer.FontName Lohit_Bengali = new AndroidFontAnalyzer.FontName();
           Lohit_Bengali.family = "Lohit Bengali";
           Lohit_Bengali.subfamily = "Regular";
           nameMap.put(1033, Lohit_Bengali);         
           map.put("Lohit-Bengali.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Lohit_Telugu = new AndroidFontAnalyzer.FontName();
           Lohit_Telugu.family = "Lohit Telugu";
           Lohit_Telugu.subfamily = "Regular";
           nameMap.put(1033, Lohit_Telugu);         
           map.put("Lohit-Telugu.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName MotoyaLMaruFamily = new AndroidFontAnalyzer.FontName();
           // The 1033 entry's subfamily is "W3 mono", which fails the Regular test. The 1041 entry
           // is Regular, so a file described by this table adds a family only when the current
           // language ID is 1041, and then under that entry's family string.
           MotoyaLMaruFamily.family = "MotoyaLMaru W3 mono";
           MotoyaLMaruFamily.subfamily = "W3 mono";
           nameMap.put(1033, MotoyaLMaruFamily);
           AndroidFontAnalyzer.FontName MotoyaLMaru_Japanese = new AndroidFontAnalyzer.FontName(); 
           MotoyaLMaru_Japanese.family = "\u30e2\u30c8\u30e4L\u30de\u30eb\u30d9\u30ea3\u7b49\u5e45";
           MotoyaLMaru_Japanese.subfamily = "Regular";
           nameMap.put(1041, MotoyaLMaru_Japanese); 
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName NanumGothic_Regular = new AndroidFontAnalyzer.FontName();
           // Listed under this family whenever the 1033 entry is chosen, that is, when the current
           // language ID is not 1042.
           NanumGothic_Regular.family = "NanumGothic";
           NanumGothic_Regular.subfamily = "Regular";
           nameMap.put(1033, NanumGothic_Regular);
           AndroidFontAnalyzer.FontName NanumGothic_Regular_Korean = new AndroidFontAnalyzer.FontName();
           NanumGothic_Regular_Korean.family = "";
           NanumGothic_Regular_Korean.subfamily = "Regular";
           nameMap.put(1042, NanumGothic_Regular_Korean);
           map.put("NanumGothic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName unnamedMedium = new AndroidFontAnalyzer.FontName();
           unnamedMedium.family = "";
           unnamedMedium.subfamily = "Medium";
           nameMap.put(1033, unnamedMedium);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           // The script families that follow come in Bold and Regular pairs, with separate UI
           // families. Only the Regular files are added, so each script contributes at most two
           // names: the plain family and its UI family.
           AndroidFontAnalyzer.FontName Noto_Sans_Bengali_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Bengali_Bold.family = "Noto Sans Bengali";
           Noto_Sans_Bengali_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Bengali_Bold);
           map.put("NotoSansBengali-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Bengali_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Bengali_Regular.family = "Noto Sans Bengali";
           Noto_Sans_Bengali_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Bengali_Regular);
           // The Regular file of the pair, listed under the plain script family.
           map.put("NotoSansBengali-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Bengali_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Bengali_UI_Bold.family = "Noto Sans Bengali UI";
           Noto_Sans_Bengali_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Bengali_UI_Bold);
           map.put("NotoSansBengaliUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Bengali_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Bengali_UI_Regular.family = "Noto Sans Bengali UI";
           Noto_Sans_Bengali_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Bengali_UI_Regular);
           // The UI family is a separate key, so both this file and the non-UI Regular file are
           // listed side by side.
           map.put("NotoSansBengaliUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Devanagari_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Devanagari_Bold.family = "Noto Sans Devanagari";
           Noto_Sans_Devanagari_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Devanagari_Bold);
           map.put("NotoSansDevanagari-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Devanagari_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Devanagari_Regular.family = "Noto Sans Devanagari";
           Noto_Sans_Devanagari_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Devanagari_Regular);
           // Regular, listed; the Bold block just above adds nothing.
           map.put("NotoSansDevanagari-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Devanagari_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Devanagari_UI_Bold.family = "Noto Sans Devanagari UI";
           Noto_Sans_Devanagari_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Devanagari_UI_Bold);
           map.put("NotoSansDevanagariUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Devanagari_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Devanagari_UI_Regular.family = "Noto Sans Devanagari UI";
           Noto_Sans_Devanagari_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Devanagari_UI_Regular);
           map.put("NotoSansDevanagariUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Kannada_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Kannada_Bold.family = "Noto Sans Kannada";
           Noto_Sans_Kannada_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Kannada_Bold);
           map.put("NotoSansKannada-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Kannada_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Kannada_Regular.family = "Noto Sans Kannada";
           Noto_Sans_Kannada_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Kannada_Regular);
           // Regular, listed under the plain family; the UI variants follow with their own key.
           map.put("NotoSansKannada-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Kannada_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Kannada_UI_Bold.family = "Noto Sans Kannada UI";
           Noto_Sans_Kannada_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Kannada_UI_Bold);
           map.put("NotoSansKannadaUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Kannada_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Kannada_UI_Regular.family = "Noto Sans Kannada UI";
           Noto_Sans_Kannada_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Kannada_UI_Regular);
           map.put("NotoSansKannadaUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Khmer_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Khmer_Bold.family = "Noto Sans Khmer";
           Noto_Sans_Khmer_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Khmer_Bold);
           map.put("NotoSansKhmer-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Khmer_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Khmer_Regular.family = "Noto Sans Khmer";
           Noto_Sans_Khmer_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Khmer_Regular);
           map.put("NotoSansKhmer-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_UI_Khmer_Bold = new AndroidFontAnalyzer.FontName();
           // The listed family puts "UI" before the script word, unlike the file name, and the map
           // key follows the family field exactly.
           Noto_Sans_UI_Khmer_Bold.family = "Noto Sans UI Khmer";
           Noto_Sans_UI_Khmer_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_UI_Khmer_Bold);
           map.put("NotoSansKhmerUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_UI_Khmer_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_UI_Khmer_Regular.family = "Noto Sans UI Khmer";
           Noto_Sans_UI_Khmer_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_UI_Khmer_Regular);
           map.put("NotoSansKhmerUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Lao_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Lao_Bold.family = "Noto Sans Lao";
           Noto_Sans_Lao_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Lao_Bold);
           map.put("NotoSansLao-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Lao_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Lao_Regular.family = "Noto Sans Lao";
           Noto_Sans_Lao_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Lao_Regular);
           // Regular, listed; the Bold block just above adds nothing.
           map.put("NotoSansLao-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Lao_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Lao_UI_Bold.family = "Noto Sans Lao UI";
           Noto_Sans_Lao_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Lao_UI_Bold);
           map.put("NotoSansLaoUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Lao_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Lao_UI_Regular.family = "Noto Sans Lao UI";
           Noto_Sans_Lao_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Lao_UI_Regular);
           map.put("NotoSansLaoUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Malayalam_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Malayalam_Bold.family = "Noto Sans Malayalam";
           Noto_Sans_Malayalam_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Malayalam_Bold);
           map.put("NotoSansMalayalam-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Malayalam_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Malayalam_Regular.family = "Noto Sans Malayalam";
           Noto_Sans_Malayalam_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Malayalam_Regular);
           // This family is also given to AnjaliNewLipi-light.ttf near the top of the table, so
           // the two files compete for one key and the later-visited file wins.
           map.put("NotoSansMalayalam-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Malayalam_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Malayalam_UI_Bold.family = "Noto Sans Malayalam UI";
           Noto_Sans_Malayalam_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Malayalam_UI_Bold);
           map.put("NotoSansMalayalamUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Malayalam_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Malayalam_UI_Regular.family = "Noto Sans Malayalam UI";
           Noto_Sans_Malayalam_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Malayalam_UI_Regular);
           map.put("NotoSansMalayalamUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Symbols_pippi = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Symbols_pippi.family = "Noto Sans Symbols";
           // The literal subfamily "null" fails the Regular test, so the symbols file is never
           // listed through this entry.
           Noto_Sans_Symbols_pippi.subfamily = "null";
           nameMap.put(1033, Noto_Sans_Symbols_pippi);
           map.put("NotoSansSymbols-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Tamil_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Tamil_Bold.family = "Noto Sans Tamil";
           Noto_Sans_Tamil_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Tamil_Bold);
           map.put("NotoSansTamil-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Tamil_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Tamil_Regular.family = "Noto Sans Tamil";
           Noto_Sans_Tamil_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Tamil_Regular);
           // Regular, listed; the Bold block just above adds nothing.
           map.put("NotoSansTamil-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Tamil_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Tamil_UI_Bold.family = "Noto Sans Tamil UI";
           Noto_Sans_Tamil_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Tamil_UI_Bold);
           map.put("NotoSansTamilUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Tamil_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Tamil_UI_Regular.family = "Noto Sans Tamil UI";
           Noto_Sans_Tamil_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Tamil_UI_Regular);
           map.put("NotoSansTamilUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Telugu_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Telugu_Bold.family = "Noto Sans Telugu";
           Noto_Sans_Telugu_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Telugu_Bold);
           map.put("NotoSansTelugu-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Telugu_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Telugu_Regular.family = "Noto Sans Telugu";
           Noto_Sans_Telugu_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Telugu_Regular);
           // Regular, listed under the plain family.
           map.put("NotoSansTelugu-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Telugu_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Telugu_UI_Bold.family = "Noto Sans Telugu UI";
           Noto_Sans_Telugu_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Telugu_UI_Bold);
           map.put("NotoSansTeluguUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Telugu_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Telugu_UI_Regular.family = "Noto Sans Telugu UI";
           Noto_Sans_Telugu_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Telugu_UI_Regular);
           map.put("NotoSansTeluguUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Thai_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Thai_Bold.family = "Noto Sans Thai";
           Noto_Sans_Thai_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Thai_Bold);
           map.put("NotoSansThai-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Thai_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Thai_Regular.family = "Noto Sans Thai";
           Noto_Sans_Thai_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Thai_Regular);
           // Regular, listed; the UI pair that follows adds its own key.
           map.put("NotoSansThai-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Thai_UI_Bold = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Thai_UI_Bold.family = "Noto Sans Thai UI";
           Noto_Sans_Thai_UI_Bold.subfamily = "Bold";
           nameMap.put(1033, Noto_Sans_Thai_UI_Bold);
           map.put("NotoSansThaiUI-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_Thai_UI_Regular = new AndroidFontAnalyzer.FontName();
           Noto_Sans_Thai_UI_Regular.family = "Noto Sans Thai UI";
           Noto_Sans_Thai_UI_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_Thai_UI_Regular);
           map.put("NotoSansThaiUI-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Noto_Sans_KR_Regular = new AndroidFontAnalyzer.FontName();
           // The family string itself ends in "Regular", and the subfamily is also Regular, so
           // this file is listed under the full family string, suffix included.
           Noto_Sans_KR_Regular.family = "Noto Sans KR Regular";
           Noto_Sans_KR_Regular.subfamily = "Regular";
           nameMap.put(1033, Noto_Sans_KR_Regular);
           map.put("NotoSansKR-Regular.otf", nameMap);
        
           nameMap = new SparseArray();            
           AndroidFontAnalyzer.FontName Padauk_Book_RegularFamily = new AndroidFontAnalyzer.FontName();
           Padauk_Book_RegularFamily.family = "Padauk Book";
           Padauk_Book_RegularFamily.subfamily = "Regular"; 
            
           // When the 1033 entry is chosen, the file is listed under this family. If the current
           // language ID is 1109, the loop takes the second entry instead.
           nameMap.put(1033, Padauk_Book_RegularFamily);
           AndroidFontAnalyzer.FontName Padauk_Book_Regular_LngFamily = new AndroidFontAnalyzer.FontName();
           Padauk_Book_Regular_LngFamily.family = "";
           Padauk_Book_Regular_LngFamily.subfamily = "Regular";

           nameMap.put(1109, Padauk_Book_Regular_LngFamily);
           map.put("Padauk-book.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Padauk_BookFamily = new AndroidFontAnalyzer.FontName();
           Padauk_BookFamily.family = "Padauk Book";
           Padauk_BookFamily.subfamily = "Bold"; 
           
           // The 1033 entry is Bold, so on that path this file adds nothing to the map.
           nameMap.put(1033, Padauk_BookFamily);
           AndroidFontAnalyzer.FontName Padauk_Book_LngFamily = new AndroidFontAnalyzer.FontName();
           Padauk_Book_LngFamily.family = "";
           Padauk_Book_LngFamily.subfamily = "";

           nameMap.put(1109, Padauk_Book_LngFamily);
           map.put("Padauk-bookbold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoBigClock = new AndroidFontAnalyzer.FontName();
           RobotoBigClock.family = "Roboto-BigClock";
           // Bold, so the clock file is never listed.
           RobotoBigClock.subfamily = "Bold";
           nameMap.put(1033, RobotoBigClock);            
           map.put("Roboto-BigClock.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Of the eight files in this family below, only Roboto-Regular.ttf has a Regular
           // subfamily. Bold, Bold Italic, Italic, Light, Light Italic, Thin and Thin Italic are
           // all dropped.
           AndroidFontAnalyzer.FontName RobotoFamilyBold = new AndroidFontAnalyzer.FontName();
           RobotoFamilyBold.family = "Roboto";
           RobotoFamilyBold.subfamily = "Bold";
           nameMap.put(1033, RobotoFamilyBold);
           map.put("Roboto-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyBoldItalic = new AndroidFontAnalyzer.FontName();
           RobotoFamilyBoldItalic.family = "Roboto";
           RobotoFamilyBoldItalic.subfamily = "Bold Italic";
           nameMap.put(1033, RobotoFamilyBoldItalic);            
           map.put("Roboto-BoldItalic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyItalic = new AndroidFontAnalyzer.FontName();
           RobotoFamilyItalic.family = "Roboto";
           RobotoFamilyItalic.subfamily = "Italic";
           nameMap.put(1033, RobotoFamilyItalic);            
           map.put("Roboto-Italic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyLight = new AndroidFontAnalyzer.FontName();
           RobotoFamilyLight.family = "Roboto";
           RobotoFamilyLight.subfamily = "Light";
           nameMap.put(1033, RobotoFamilyLight);            
           map.put("Roboto-Light.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyLightItalic = new AndroidFontAnalyzer.FontName();
           RobotoFamilyLightItalic.family = "Roboto";
           RobotoFamilyLightItalic.subfamily = "Light Italic";
           nameMap.put(1033, RobotoFamilyLightItalic);
           map.put("Roboto-LightItalic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyRegular = new AndroidFontAnalyzer.FontName();
           RobotoFamilyRegular.family = "Roboto";
           // The single file that supplies this family. DroidSans_Subset.ttf reports the same
           // family, but it sorts earlier, so this file wins when both are in /system/fonts.
           RobotoFamilyRegular.subfamily = "Regular";
           nameMap.put(1033, RobotoFamilyRegular);            
           map.put("Roboto-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyThin = new AndroidFontAnalyzer.FontName();
           RobotoFamilyThin.family = "Roboto";
           RobotoFamilyThin.subfamily = "Thin";
           nameMap.put(1033, RobotoFamilyThin);            
           map.put("Roboto-Thin.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoFamilyThinItalic = new AndroidFontAnalyzer.FontName();
           RobotoFamilyThinItalic.family = "Roboto";
           RobotoFamilyThinItalic.subfamily = "Thin Italic";
           nameMap.put(1033, RobotoFamilyThinItalic);            
           map.put("Roboto-ThinItalic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoCondenasedBold = new AndroidFontAnalyzer.FontName();
           // In the condensed family too, only the Regular file passes; the Bold, Bold Italic and
           // Italic files are dropped.
           RobotoCondenasedBold.family = "Roboto Condensed";
           RobotoCondenasedBold.subfamily = "Bold";
           nameMap.put(1033, RobotoCondenasedBold);            
           map.put("RobotoCondensed-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoCondenasedBoldItalic = new AndroidFontAnalyzer.FontName();
           RobotoCondenasedBoldItalic.family = "Roboto Condensed";
           RobotoCondenasedBoldItalic.subfamily = "Bold Italic";
           nameMap.put(1033, RobotoCondenasedBoldItalic);            
           map.put("RobotoCondensed-BoldItalic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoCondenasedItalic = new AndroidFontAnalyzer.FontName();
           RobotoCondenasedItalic.family = "Roboto Condensed";
           RobotoCondenasedItalic.subfamily = "Italic";
           nameMap.put(1033, RobotoCondenasedItalic);            
           map.put("RobotoCondensed-Italic.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RobotoCondenasedRegular = new AndroidFontAnalyzer.FontName();
           // The only condensed file added to the map.
           RobotoCondenasedRegular.family = "Roboto Condensed";
           RobotoCondenasedRegular.subfamily = "Regular";
           nameMap.put(1033, RobotoCondenasedRegular);            
           map.put("RobotoCondensed-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName RosemaryFamily = new AndroidFontAnalyzer.FontName();
           // Single Regular entry; listed under its own family.
           RosemaryFamily.family = "Rosemary";
           RosemaryFamily.subfamily = "Regular";
           nameMap.put(1033, RosemaryFamily);         
           map.put("Rosemary.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungBengali = new AndroidFontAnalyzer.FontName();
           // The single-script files from here on each carry one Regular entry and are listed
           // under their own family names.
           SamsungBengali.family = "SamsungBengali";
           SamsungBengali.subfamily = "Regular";
           nameMap.put(1033, SamsungBengali);
           map.put("SamsungBengali.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungDevanagari = new AndroidFontAnalyzer.FontName();
           SamsungDevanagari.family = "SamsungDevanagari";
           SamsungDevanagari.subfamily = "Regular";
           nameMap.put(1033, SamsungDevanagari);
           map.put("SamsungDevanagari.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName untitledRegular = new AndroidFontAnalyzer.FontName();
           untitledRegular.family = "";
           untitledRegular.subfamily = "Regular";
           nameMap.put(1033, untitledRegular);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungGujarathi = new AndroidFontAnalyzer.FontName();
           SamsungGujarathi.family = "SamsungGujarathi";
           SamsungGujarathi.subfamily = "Regular";
           nameMap.put(1033, SamsungGujarathi);
           map.put("SamsungGujarathi.ttf", nameMap);
           
           nameMap = new SparseArray();
           // Stored under the same file name as the next block, so the next map.put replaces this
           // array and only the later entry is ever looked up. Both entries are Regular with the
           // same family, so the result is unchanged.
           AndroidFontAnalyzer.FontName SamsungKannada_bold = new AndroidFontAnalyzer.FontName();
           SamsungKannada_bold.family = "SamsungKannada";
           SamsungKannada_bold.subfamily = "Regular";
           nameMap.put(1033, SamsungKannada_bold);
           map.put("SamsungKannada.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungKannada_reg = new AndroidFontAnalyzer.FontName();
           SamsungKannada_reg.family = "SamsungKannada";
           SamsungKannada_reg.subfamily = "Regular";
           nameMap.put(1033, SamsungKannada_reg);
           map.put("SamsungKannada.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungKoreanRegular = new AndroidFontAnalyzer.FontName();
           // Both language entries match, so the file is listed under this family for any current
           // language.
           SamsungKoreanRegular.family = "SamsungKorean";
           SamsungKoreanRegular.subfamily = "Regular";
           nameMap.put(1033, SamsungKoreanRegular);            
           AndroidFontAnalyzer.FontName SamsungKoreanRegularKO = new AndroidFontAnalyzer.FontName();
           SamsungKoreanRegularKO.family = "SamsungKorean";
           SamsungKoreanRegularKO.subfamily = "Regular";
           nameMap.put(1042, SamsungKoreanRegularKO);
           map.put("SamsungKorean.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungKoreanBold = new AndroidFontAnalyzer.FontName();
           // Bold on both entries, so this file is never listed; the Regular file above supplies
           // the family.
           SamsungKoreanBold.family = "SamsungKorean";
           SamsungKoreanBold.subfamily = "Bold";
           nameMap.put(1033, SamsungKoreanBold);
           AndroidFontAnalyzer.FontName SamsungKoreanBoldKO = new AndroidFontAnalyzer.FontName();
           SamsungKoreanBoldKO.family = "SamsungKorean";
           SamsungKoreanBoldKO.subfamily = "Bold";
           nameMap.put(1042, SamsungKoreanBoldKO);
           map.put("SamsungKorean-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungMalayalam = new AndroidFontAnalyzer.FontName();
           // Single Regular entry; listed under its own family.
           SamsungMalayalam.family = "SamsungMalayalam";
           SamsungMalayalam.subfamily = "Regular";
           nameMap.put(1033, SamsungMalayalam);
           map.put("SamsungMalayalam.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungNeoNum_3T_2 = new AndroidFontAnalyzer.FontName();
           // The family string is used verbatim as the map key, underscores and digits included.
           SamsungNeoNum_3T_2.family = "SamsungNeoNum_3T_2";
           SamsungNeoNum_3T_2.subfamily = "Regular";
           nameMap.put(1033, SamsungNeoNum_3T_2);         
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName blankRegular = new AndroidFontAnalyzer.FontName();
           blankRegular.family = "";
           blankRegular.subfamily = "Regular";
           nameMap.put(1033, blankRegular);         
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungPunjabi = new AndroidFontAnalyzer.FontName();
           SamsungPunjabi.family = "SamsungPunjabi";
           SamsungPunjabi.subfamily = "Regular";
           nameMap.put(1033, SamsungPunjabi);
           map.put("SamsungPunjabi.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Bold = new AndroidFontAnalyzer.FontName();
           // The Bold, Light and Medium files of this family are all excluded. The Regular file
           // further down supplies the family.
           SamsungSans_Bold.family = "Samsung Sans";
           SamsungSans_Bold.subfamily = "Bold";
           nameMap.put(1033, SamsungSans_Bold);
           map.put("SamsungSans-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Light = new AndroidFontAnalyzer.FontName();
           SamsungSans_Light.family = "Samsung Sans";
           SamsungSans_Light.subfamily = "Light";
           nameMap.put(1033, SamsungSans_Light);
           map.put("SamsungSans-Light.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Medium = new AndroidFontAnalyzer.FontName();
           SamsungSans_Medium.family = "Samsung Sans";
           SamsungSans_Medium.subfamily = "Medium";
           nameMap.put(1033, SamsungSans_Medium);
           map.put("SamsungSans-Medium.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSansFallback = new AndroidFontAnalyzer.FontName();
           // Single Regular entry; the fallback file is listed under its own family.
           SamsungSansFallback.family = "SamsungSansFallback";
           SamsungSansFallback.subfamily = "Regular";
           nameMap.put(1033, SamsungSansFallback);
           map.put("SamsungSansFallback.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSansNum3L157 = new AndroidFontAnalyzer.FontName();
           // The numeric families that follow are mostly Light or Thin and are therefore excluded.
           // Among them only the Regular-subfamily entries (Num3R, Num35, Num45) add a family.
           SamsungSansNum3L157.family = "SamsungSansNum3L";
           SamsungSansNum3L157.subfamily = "Light";
           nameMap.put(1033, SamsungSansNum3L157);         
           map.put("SamsungSans-Num3L.ttf", nameMap);
          
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSansNum_3Lv = new AndroidFontAnalyzer.FontName();
           SamsungSansNum_3Lv.family = "SamsungSansNum-3Lv";
           SamsungSansNum_3Lv.subfamily = "Light";
           nameMap.put(1033, SamsungSansNum_3Lv);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Num3R = new AndroidFontAnalyzer.FontName();
           // Regular, so this numeric face is listed under its own family.
           SamsungSans_Num3R.family = "SamsungSansNum-3R";
           SamsungSans_Num3R.subfamily = "Regular";
           nameMap.put(1033, SamsungSans_Num3R);
           map.put("SamsungSans-Num3R.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Num3T = new AndroidFontAnalyzer.FontName();
           // Thin, so never listed.
           SamsungSans_Num3T.family = "SamsungSansNum-3T";
           SamsungSans_Num3T.subfamily = "Thin";
           nameMap.put(1033, SamsungSans_Num3T);
           map.put("SamsungSans-Num3T.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Num4L = new AndroidFontAnalyzer.FontName();
           // Light, so never listed.
           SamsungSans_Num4L.family = "SamsungSansNum-4L";
           SamsungSans_Num4L.subfamily = "Light";
           nameMap.put(1033, SamsungSans_Num4L);
           map.put("SamsungSans-Num4L.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSansNum_4Lv = new AndroidFontAnalyzer.FontName();
           SamsungSansNum_4Lv.family = "SamsungSansNum-4Lv";
           SamsungSansNum_4Lv.subfamily = "Light";
           nameMap.put(1033, SamsungSansNum_4Lv);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Num4T = new AndroidFontAnalyzer.FontName();
           // Thin, so never listed.
           SamsungSans_Num4T.family = "SamsungSansNum-4T";
           SamsungSans_Num4T.subfamily = "Thin";
           nameMap.put(1033, SamsungSans_Num4T);
           map.put("SamsungSans-Num4T.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSansNum_4Tv = new AndroidFontAnalyzer.FontName();
           SamsungSansNum_4Tv.family = "SamsungSansNum-4Tv";
           SamsungSansNum_4Tv.subfamily = "Thin";
           nameMap.put(1033, SamsungSansNum_4Tv);
           map.put("", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SS_Num35 = new AndroidFontAnalyzer.FontName();
           // Regular, so listed; Num45 in the next block is listed as well, under a separate key.
           SS_Num35.family = "Samsung Sans Num35";
           SS_Num35.subfamily = "Regular";
           nameMap.put(1033, SS_Num35);
           map.put("SamsungSans-Num35.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SS_Num45 = new AndroidFontAnalyzer.FontName();
           SS_Num45.family = "Samsung Sans Num45";
           SS_Num45.subfamily = "Regular";
           nameMap.put(1033, SS_Num45);
           map.put("SamsungSans-Num45.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Regular_06 = new AndroidFontAnalyzer.FontName();
           // Stored under the same file name as the next block. The next put replaces it, and with
           // identical family and subfamily the lookup result is the same.
           SamsungSans_Regular_06.family = "Samsung Sans";
           SamsungSans_Regular_06.subfamily = "Regular";
           nameMap.put(1033, SamsungSans_Regular_06);
           map.put("SamsungSans-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Regular = new AndroidFontAnalyzer.FontName();
           SamsungSans_Regular.family = "Samsung Sans";
           SamsungSans_Regular.subfamily = "Regular";
           nameMap.put(1033, SamsungSans_Regular);
           map.put("SamsungSans-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSans_Thin = new AndroidFontAnalyzer.FontName();
           // Thin, so never listed; the Regular file above is this family's only entry in the map.
           SamsungSans_Thin.family = "Samsung Sans";
           SamsungSans_Thin.subfamily = "Thin";
           nameMap.put(1033, SamsungSans_Thin);
           map.put("SamsungSans-Thin.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungSinhalaFamily = new AndroidFontAnalyzer.FontName();
           // Single Regular entry; listed under its own family.
           SamsungSinhalaFamily.family = "SamsungSinhala";
           SamsungSinhalaFamily.subfamily = "Regular";
           nameMap.put(1033, SamsungSinhalaFamily);
           map.put("SamsungSinhala.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungTamil = new AndroidFontAnalyzer.FontName();
           SamsungTamil.family = "SamsungTamil";
           SamsungTamil.subfamily = "Regular";
           nameMap.put(1033, SamsungTamil);
           map.put("SamsungTamil.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungTelugu = new AndroidFontAnalyzer.FontName();
           SamsungTelugu.family = "SamsungTelugu";
           SamsungTelugu.subfamily = "Regular";
           nameMap.put(1033, SamsungTelugu);
           map.put("SamsungTelugu.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SamsungThai = new AndroidFontAnalyzer.FontName();
           // Listed under this exact family string, parenthesised text included, since the family
           // field becomes the map key unchanged.
           SamsungThai.family = "SamsungThai(test)";
           SamsungThai.subfamily = "Regular";
           nameMap.put(1033, SamsungThai);
           map.put("SamsungThai.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SECRobotoLight_bold = new AndroidFontAnalyzer.FontName();
           // Bold, excluded; the Regular file in the next block supplies this family.
           SECRobotoLight_bold.family = "SECRobotoLight";
           SECRobotoLight_bold.subfamily = "Bold";
           nameMap.put(1033, SECRobotoLight_bold);
           map.put("SECRobotoLight-Bold.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName SECRobotoLight_regular = new AndroidFontAnalyzer.FontName();
           SECRobotoLight_regular.family = "SECRobotoLight";
           SECRobotoLight_regular.subfamily = "Regular";
           nameMap.put(1033, SECRobotoLight_regular);
           map.put("SECRobotoLight-Regular.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Times_new_roman_sys = new AndroidFontAnalyzer.FontName();
           // The listed family differs from the short file name, so a file with this name in any
           // scanned directory is listed under the longer family without being parsed.
           Times_new_roman_sys.family = "Times New Roman";
           Times_new_roman_sys.subfamily = "Regular";
           nameMap.put(1033, Times_new_roman_sys);            
           map.put("Times.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Trebuchet_MS_sys = new AndroidFontAnalyzer.FontName();
           // Single Regular entry; listed under its own family.
           Trebuchet_MS_sys.family = "Trebuchet MS";
           Trebuchet_MS_sys.subfamily = "Regular";
           nameMap.put(1033, Trebuchet_MS_sys);            
           map.put("TrebuchetMS.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Ttahoma_sys = new AndroidFontAnalyzer.FontName();
           // The family is listed exactly as spelled in this string.
           Ttahoma_sys.family = "Ttahoma";
           Ttahoma_sys.subfamily = "Regular";
           nameMap.put(1033, Ttahoma_sys);            
           map.put("Ttahoma.ttf", nameMap);
           
           nameMap = new SparseArray();
           AndroidFontAnalyzer.FontName Verdana_sys = new AndroidFontAnalyzer.FontName();
           // The last table entry: single Regular, so the file is listed under this family for
           // every language.
           Verdana_sys.family = "Verdana";
           Verdana_sys.subfamily = "Regular";
           nameMap.put(1033, Verdana_sys);            
           map.put("Verdana.ttf", nameMap);
    }
}
