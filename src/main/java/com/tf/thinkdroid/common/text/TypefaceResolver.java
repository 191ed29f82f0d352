/*
 * Resolves font names from documents to Android typefaces through one shared static
 * name-to-typeface table. The table is seeded at class load with hundreds of names, each bound to
 * one of three generic families: serif, sans-serif or monospace. getTypeface first normalizes the
 * requested name through FontUtils, then looks it up in the table. If the name is missing, it
 * walks a fallback chain: Korean names try the Nanum Gothic, HCR Dotum and, on Samsung devices,
 * SamsungKorean entries; other names try HCR Dotum and finally Typeface.DEFAULT. registerTypeface
 * overwrites table entries, and each fallback step keeps its result only once it differs from the
 * generic family that entry was seeded with.
 */
package com.tf.thinkdroid.common.text;

import android.graphics.Typeface;

import com.tf.base.DebugFlags2;
import com.tf.base.TFLog;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.FontUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for typeface. It has name - typeface map.
 */
public final class TypefaceResolver {
    
    /**
     * Raw map from font name to Typeface, shared by every caller and mutated by registerTypeface.
     * The 500 is only an initial capacity; the HashMap grows as needed. Keys match by exact,
     * case-sensitive String equality, so a name must equal a key character for character after
     * conversion.
     */
    private static Map FONT_MAP = new HashMap(500);
    
    /**
     * These fields are public and not final, but each table entry stores the Typeface value it
     * held during class initialization. Reassigning a field later does not change existing
     * entries, and getTypeface compares against Typeface.SERIF and Typeface.SANS_SERIF directly,
     * not against these fields.
     */
    public static Typeface SERIF_TYPEFACE = Typeface.SERIF;
    public static Typeface SANS_SERIF_TYPEFACE = Typeface.SANS_SERIF;
    public static Typeface MONOSPACE_TYPEFACE = Typeface.MONOSPACE;
 
    static {
        // Field initializers and static blocks run in textual order, so FONT_MAP and the three
        // typeface fields are already set when this block starts. A later put with a key already
        // present replaces the earlier value, so for a duplicated name the last put in this block
        // decides the family.
        FONT_MAP.put("Adobe Jenson", SERIF_TYPEFACE);
        FONT_MAP.put("Albertus", SERIF_TYPEFACE);
        FONT_MAP.put("Aldus", SERIF_TYPEFACE);
        FONT_MAP.put("Alexandria", SERIF_TYPEFACE);
        FONT_MAP.put("Algerian", SERIF_TYPEFACE);
        FONT_MAP.put("American Typewriter", SERIF_TYPEFACE);
        FONT_MAP.put("Antiqua", SERIF_TYPEFACE);
        FONT_MAP.put("Arno", SERIF_TYPEFACE);
        FONT_MAP.put("Aster", SERIF_TYPEFACE);
        FONT_MAP.put("Aurora", SERIF_TYPEFACE);
        FONT_MAP.put("News 706", SERIF_TYPEFACE);
        FONT_MAP.put("Baskerville", SERIF_TYPEFACE);
        FONT_MAP.put("Bell", SERIF_TYPEFACE);
        FONT_MAP.put("Bembo", SERIF_TYPEFACE);
        FONT_MAP.put("Bembo Schoolbook", SERIF_TYPEFACE);
        FONT_MAP.put("Benguiat", SERIF_TYPEFACE);
        FONT_MAP.put("Berkeley Old Style", SERIF_TYPEFACE);
        FONT_MAP.put("Bernhard Modern", SERIF_TYPEFACE);
        FONT_MAP.put("Bodoni", SERIF_TYPEFACE);
        FONT_MAP.put("Bauer Bodoni", SERIF_TYPEFACE);
        FONT_MAP.put("Book Antiqua", SERIF_TYPEFACE);
        FONT_MAP.put("Bookman", SERIF_TYPEFACE);
        FONT_MAP.put("Bordeaux Roman", SERIF_TYPEFACE);
        FONT_MAP.put("Californian FB", SERIF_TYPEFACE);
        FONT_MAP.put("Calisto", SERIF_TYPEFACE);
        FONT_MAP.put("Calvert", SERIF_TYPEFACE);
        FONT_MAP.put("Capitals", SERIF_TYPEFACE);
        FONT_MAP.put("Cambria", SERIF_TYPEFACE);
        FONT_MAP.put("Cartier", SERIF_TYPEFACE);
        FONT_MAP.put("Caslon", SERIF_TYPEFACE);
        FONT_MAP.put("Wyld", SERIF_TYPEFACE);
        FONT_MAP.put("Caslon Antique", SERIF_TYPEFACE);
        FONT_MAP.put("Fifteenth Century", SERIF_TYPEFACE);
        FONT_MAP.put("Catull", SERIF_TYPEFACE);
        FONT_MAP.put("Centaur", SERIF_TYPEFACE);
        FONT_MAP.put("Century Old Style", SERIF_TYPEFACE);
        FONT_MAP.put("Century Schoolbook", SERIF_TYPEFACE);
        FONT_MAP.put("New Century Schoolbook", SERIF_TYPEFACE);
        FONT_MAP.put("Century Schoolbook Infant", SERIF_TYPEFACE);
        FONT_MAP.put("Chaparral", SERIF_TYPEFACE);
        FONT_MAP.put("Charis SIL", SERIF_TYPEFACE);
        FONT_MAP.put("Cheltenham", SERIF_TYPEFACE);
        FONT_MAP.put("Clarendon", SERIF_TYPEFACE);
        FONT_MAP.put("Clearface", SERIF_TYPEFACE);
        FONT_MAP.put("Cochin", SERIF_TYPEFACE);
        FONT_MAP.put("Colonna", SERIF_TYPEFACE);
        FONT_MAP.put("Computer Modern", SERIF_TYPEFACE);
        FONT_MAP.put("Concrete Roman", SERIF_TYPEFACE);
        FONT_MAP.put("Constantia", SERIF_TYPEFACE);
        FONT_MAP.put("Cooper Black", SERIF_TYPEFACE);
        FONT_MAP.put("Corona", SERIF_TYPEFACE);
        FONT_MAP.put("News 705", SERIF_TYPEFACE);
        FONT_MAP.put("DejaVu Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Ecotype", SERIF_TYPEFACE);
        FONT_MAP.put("Elephant", SERIF_TYPEFACE);
        FONT_MAP.put("Espy Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Excelsior", SERIF_TYPEFACE);
        FONT_MAP.put("News 702", SERIF_TYPEFACE);
        FONT_MAP.put("Fairfield", SERIF_TYPEFACE);
        FONT_MAP.put("FF Scala", SERIF_TYPEFACE);
        FONT_MAP.put("Folkard", SERIF_TYPEFACE);
        FONT_MAP.put("Footlight", SERIF_TYPEFACE);
        FONT_MAP.put("FreeSerif", SERIF_TYPEFACE);
        FONT_MAP.put("Friz Quadrata", SERIF_TYPEFACE);
        FONT_MAP.put("Garamond", SERIF_TYPEFACE);        
        FONT_MAP.put("Gentium", SERIF_TYPEFACE);
        FONT_MAP.put("Georgia", SERIF_TYPEFACE);
        FONT_MAP.put("Gloucester", SERIF_TYPEFACE);
        FONT_MAP.put("Goudy", SERIF_TYPEFACE);
        FONT_MAP.put("Goudy Old Style", SERIF_TYPEFACE);
        FONT_MAP.put("Goudy Schoolbook", SERIF_TYPEFACE);
        FONT_MAP.put("Goudy Pro Font", SERIF_TYPEFACE);
        FONT_MAP.put("Granjon", SERIF_TYPEFACE);
        FONT_MAP.put("Heather", SERIF_TYPEFACE);
        FONT_MAP.put("Hercules", SERIF_TYPEFACE);
        FONT_MAP.put("High Tower Text", SERIF_TYPEFACE);
        FONT_MAP.put("Hiroshige", SERIF_TYPEFACE);
        FONT_MAP.put("Hoefler Text", SERIF_TYPEFACE);
        FONT_MAP.put("Humana Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Imprint", SERIF_TYPEFACE);
        FONT_MAP.put("Ionic No. 5", SERIF_TYPEFACE);
        FONT_MAP.put("News 701", SERIF_TYPEFACE);
        FONT_MAP.put("Janson", SERIF_TYPEFACE);
        FONT_MAP.put("Jenson", SERIF_TYPEFACE);
        FONT_MAP.put("Joanna", SERIF_TYPEFACE);
        FONT_MAP.put("Korinna", SERIF_TYPEFACE);        
        FONT_MAP.put("Legacy Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Lexicon", SERIF_TYPEFACE);
        FONT_MAP.put("Liberation Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Linux Libertine", SERIF_TYPEFACE);
        FONT_MAP.put("Literaturnaya", SERIF_TYPEFACE);
        FONT_MAP.put("Lucida Bright", SERIF_TYPEFACE);
        FONT_MAP.put("Melior", SERIF_TYPEFACE);        
        FONT_MAP.put("Memphis", SERIF_TYPEFACE);
        FONT_MAP.put("Miller", SERIF_TYPEFACE);
        FONT_MAP.put("Minion", SERIF_TYPEFACE);
        FONT_MAP.put("Modern", SERIF_TYPEFACE);
        FONT_MAP.put("Mona Lisa", SERIF_TYPEFACE);
        FONT_MAP.put("Mrs Eaves", SERIF_TYPEFACE);
        FONT_MAP.put("MS Serif", SERIF_TYPEFACE);
        FONT_MAP.put("New York", SERIF_TYPEFACE);
        FONT_MAP.put("Nimbus Roman", SERIF_TYPEFACE);
        FONT_MAP.put("NPS Rawlinson Roadway", SERIF_TYPEFACE);
        FONT_MAP.put("Palatino", SERIF_TYPEFACE);
        // "Book Antiqua" was already put with the same value, so this put leaves the map
        // unchanged.
        FONT_MAP.put("Book Antiqua", SERIF_TYPEFACE);
        FONT_MAP.put("Perpetua", SERIF_TYPEFACE);
        FONT_MAP.put("Plantin", SERIF_TYPEFACE);
        FONT_MAP.put("Plantin Schoolbook", SERIF_TYPEFACE);
        FONT_MAP.put("Playbill", SERIF_TYPEFACE);
        FONT_MAP.put("Poor Richard", SERIF_TYPEFACE);
        FONT_MAP.put("Rawlinson Roadway", SERIF_TYPEFACE);
        FONT_MAP.put("Renault", SERIF_TYPEFACE);
        FONT_MAP.put("Requiem", SERIF_TYPEFACE);
        FONT_MAP.put("Rockwell", SERIF_TYPEFACE);
        FONT_MAP.put("Roman", SERIF_TYPEFACE);
        FONT_MAP.put("Rotis Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Sabon", SERIF_TYPEFACE);        
        FONT_MAP.put("Seagull", SERIF_TYPEFACE);
        FONT_MAP.put("Scala", SERIF_TYPEFACE);
        FONT_MAP.put("Sistina", SERIF_TYPEFACE);
        FONT_MAP.put("Souvenir", SERIF_TYPEFACE);
        FONT_MAP.put("Stone Informal", SERIF_TYPEFACE);
        FONT_MAP.put("Stone Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Sylfaen", SERIF_TYPEFACE);
        FONT_MAP.put("Times New Roman", SERIF_TYPEFACE);
        FONT_MAP.put("Times", SERIF_TYPEFACE);
        FONT_MAP.put("Trajan", SERIF_TYPEFACE);
        // The key contains a non-ASCII letter and matches only a string with exactly the same
        // characters.
        FONT_MAP.put("Trinité", SERIF_TYPEFACE);
        FONT_MAP.put("Utopia", SERIF_TYPEFACE);
        FONT_MAP.put("Vale Type", SERIF_TYPEFACE);
        FONT_MAP.put("Vera Serif", SERIF_TYPEFACE);
        FONT_MAP.put("Versailles", SERIF_TYPEFACE);
        FONT_MAP.put("Wanted", SERIF_TYPEFACE);
        FONT_MAP.put("Weiss", SERIF_TYPEFACE);
        FONT_MAP.put("Wide Latin", SERIF_TYPEFACE);
        FONT_MAP.put("Windsor", SERIF_TYPEFACE);
        
        /* Sans Serif */        
        FONT_MAP.put("Abadi", SANS_SERIF_TYPEFACE);
        // Names from here through "Virtue" are bound to the sans-serif family.
        FONT_MAP.put("Agency FB", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Akzidenz Grotesk", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Aptifer", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Arial", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Arial Unicode MS", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Avant Garde Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Avenir", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Bank Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Barmeno", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Bauhaus", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Bell Centennial", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Bell Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Benguiat Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Berlin Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Beteckna", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Blue Highway", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Cafeteria", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Calibri", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Century Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Charcoal", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Chicago", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Clearface Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Clearview", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Co Headline", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Co Text", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Corbel", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Dax", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("DejaVu Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Dotum", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Droid", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Eras", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Espy Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Nu Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Eurocrat", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Eurostile", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Square 721", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("FF Meta", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("FF Scala Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Flama", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Formata BQ", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("FreeSans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Franklin Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Frutiger", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Frutiger NEXT", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Futura", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Geneva", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Gill Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Gill Sans Schoolbook", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Gotham", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Handel Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Denmark", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Haettenschweiler", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Helvetica", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Helvetica Neue", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Swiss 721", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Highway Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Hiroshige Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Hobo", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Impact", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Industria", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Interstate", SANS_SERIF_TYPEFACE);
        // The slash is part of the key, so only the combined string matches, not either name
        // alone.
        FONT_MAP.put("Johnston/New Johnston", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Kabel", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Legacy Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Liberation Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Lucida Sans", SANS_SERIF_TYPEFACE);     
        FONT_MAP.put("Microgramma", SANS_SERIF_TYPEFACE);
        // This replaces the serif value put earlier for "Modern", so "Modern" resolves to
        // sans-serif.
        FONT_MAP.put("Modern", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Motorway", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("MS Sans Serif", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Museo Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Myriad", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("News Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Nimbus Sans L", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Nina", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Optima", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Parisine", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Pricedown", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Prima Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("PT Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Rail Alphabet", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Revue", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Rotis Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Scala Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Segoe UI", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Skia", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Souvenir Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Stone Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Syntax", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Tahoma", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Tiresias", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Trade Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Transport", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Trebuchet", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Twentieth Century", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Ubuntu", SANS_SERIF_TYPEFACE);    
        FONT_MAP.put("Univers", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Vera Sans", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Verdana", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Virtue", SANS_SERIF_TYPEFACE);

        /* 특수 */
        FONT_MAP.put("Amsterdam Old Style", SANS_SERIF_TYPEFACE);
        // This group, including "Amsterdam Old Style" and "Rotis Semi Serif", is bound to
        // sans-serif as well.
        FONT_MAP.put("Divona", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Portobello", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Rotis Semi Serif", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Tema Cantante", SANS_SERIF_TYPEFACE);
        
        /* Monospace */
        FONT_MAP.put("Andale Mono", MONOSPACE_TYPEFACE); 
        // Names from here through "William Monospace" are bound to the monospace family.
        FONT_MAP.put("Arial Monospaced", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Bitstream Vera", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Consolas", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Courier", MONOSPACE_TYPEFACE);
        FONT_MAP.put("CourierHP", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Courier New", MONOSPACE_TYPEFACE);
        FONT_MAP.put("CourierPS", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Fontcraft Courier", MONOSPACE_TYPEFACE);
        FONT_MAP.put("DejaVu Sans Mono", MONOSPACE_TYPEFACE);   
        FONT_MAP.put("Droid Sans Mono", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Everson Mono", MONOSPACE_TYPEFACE);        
        FONT_MAP.put("Everson Mono Unicode", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Fedra Mono", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Fixed", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Fixedsys", MONOSPACE_TYPEFACE);  
        FONT_MAP.put("Fixedsys Excelsior", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Inconsolata", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("HyperFont", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Letter Gothic", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Liberation Mono", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Lucida Console", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Lucida Sans Typewriter", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Lucida Typewriter", MONOSPACE_TYPEFACE);
        FONT_MAP.put("MICR", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Miriam Fixed", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Monaco", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Monofur", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Monospace", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Nimbus Mono L", MONOSPACE_TYPEFACE);
        FONT_MAP.put("OCR-A", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("OCR-B", MONOSPACE_TYPEFACE);        
        FONT_MAP.put("Orator", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Ormaxx", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Prestige Elite", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Prestige", MONOSPACE_TYPEFACE);
        FONT_MAP.put("ProFont", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Proggy Programming Fonts", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Small Fonts", MONOSPACE_TYPEFACE);
        FONT_MAP.put("Sydnie", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Terminal", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Terminus", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("Tex Gyre Cursor", MONOSPACE_TYPEFACE);
        FONT_MAP.put("UM Typewriter", MONOSPACE_TYPEFACE);        
        FONT_MAP.put("Vera Sans Mono", MONOSPACE_TYPEFACE); 
        // "Bitstream Vera" was already put with the same value, so this put has no effect.
        FONT_MAP.put("Bitstream Vera", MONOSPACE_TYPEFACE); 
        FONT_MAP.put("William Monospace", MONOSPACE_TYPEFACE);
        
        /* Illustrative 장식체1 */
        FONT_MAP.put("Balloon", SERIF_TYPEFACE);
        // Script and decorative faces in this and the following groups are all bound to serif. The
        // names "Utopia", "Dom Casual" and "Stone Informal" repeat earlier keys with the same
        // value, so they change nothing.
        FONT_MAP.put("Brush Script", SERIF_TYPEFACE);
        FONT_MAP.put("Dragonwick", SERIF_TYPEFACE); 
        FONT_MAP.put("Choc", SERIF_TYPEFACE);
        FONT_MAP.put("Dom Casual", SERIF_TYPEFACE);
        FONT_MAP.put("Mistral", SERIF_TYPEFACE);
        FONT_MAP.put("Papyrus", SERIF_TYPEFACE);
        FONT_MAP.put("Segoe Script", SERIF_TYPEFACE);
        FONT_MAP.put("Tempus Sans", SERIF_TYPEFACE);
        FONT_MAP.put("Utopia", SERIF_TYPEFACE);
        FONT_MAP.put("Year Supply of Fairy Cakes", SERIF_TYPEFACE);        
        
        /* 장식체2 */
        FONT_MAP.put("Amazone", SERIF_TYPEFACE);
        FONT_MAP.put("AMS Euler", SERIF_TYPEFACE);
        FONT_MAP.put("Apple Chancery", SERIF_TYPEFACE);
        FONT_MAP.put("Aquiline", SERIF_TYPEFACE);
        FONT_MAP.put("Aristocrat", SERIF_TYPEFACE);
        FONT_MAP.put("Bickley Script", SERIF_TYPEFACE);
        FONT_MAP.put("Civitype", SERIF_TYPEFACE);
        FONT_MAP.put("Codex", SERIF_TYPEFACE); 
        FONT_MAP.put("Edwardian Script", SERIF_TYPEFACE); 
        FONT_MAP.put("Forte", SERIF_TYPEFACE);
        FONT_MAP.put("French Script", SERIF_TYPEFACE);        
        FONT_MAP.put("Kuenstler Script", SERIF_TYPEFACE);
        FONT_MAP.put("Monotype Corsiva", SERIF_TYPEFACE);        
        FONT_MAP.put("Old English Text MT", SERIF_TYPEFACE);        
        FONT_MAP.put("Palace Script", SERIF_TYPEFACE);
        FONT_MAP.put("Park Avenue", SERIF_TYPEFACE);        
        FONT_MAP.put("Scriptina", SERIF_TYPEFACE);
        FONT_MAP.put("Shelley Volante", SERIF_TYPEFACE);
        FONT_MAP.put("Vivaldi", SERIF_TYPEFACE);
        FONT_MAP.put("Vladimir Script", SERIF_TYPEFACE);        
        FONT_MAP.put("Zapf Chancery", SERIF_TYPEFACE);
        FONT_MAP.put("Zapfino", SERIF_TYPEFACE);
        
        /* 명조 장식체*/
        FONT_MAP.put("Andy", SERIF_TYPEFACE);
        // Handwriting-style faces such as "Comic Sans" are bound to serif here like the other
        // decorative groups.
        FONT_MAP.put("Ashley Script", SERIF_TYPEFACE);
        FONT_MAP.put("Chalkboard", SERIF_TYPEFACE);
        FONT_MAP.put("Comic Sans", SERIF_TYPEFACE);
        FONT_MAP.put("Cezanne", SERIF_TYPEFACE);
        FONT_MAP.put("Dom Casual", SERIF_TYPEFACE);
        FONT_MAP.put("Fontoon", SERIF_TYPEFACE);
        FONT_MAP.put("Jefferson", SERIF_TYPEFACE);
        FONT_MAP.put("Kristen", SERIF_TYPEFACE);
        FONT_MAP.put("Lucida Handwriting", SERIF_TYPEFACE);
        FONT_MAP.put("Rage Italic", SERIF_TYPEFACE);
        FONT_MAP.put("Rufscript", SERIF_TYPEFACE);
        FONT_MAP.put("Scribble", SERIF_TYPEFACE);
        FONT_MAP.put("Soupbone", SERIF_TYPEFACE);
        FONT_MAP.put("Tekton", SERIF_TYPEFACE);        

        /* 고닥 장식체 */
        FONT_MAP.put("Alecko", SERIF_TYPEFACE);
        // "Script" is a key in its own right and matches only that exact string, not names that
        // merely contain it.
        FONT_MAP.put("Cinderella", SERIF_TYPEFACE);
        FONT_MAP.put("Cupola", SERIF_TYPEFACE);
        FONT_MAP.put("Curlz", SERIF_TYPEFACE);
        FONT_MAP.put("Magnificat", SERIF_TYPEFACE);        
        FONT_MAP.put("Script", SERIF_TYPEFACE);
        FONT_MAP.put("Stone Informal", SERIF_TYPEFACE);
        
        // Apart from AppleGothic and SamsungKorean, each romanized Korean name is paired with its
        // Hangul spelling and both map to the same family. getTypeface's Korean fallback reads
        // five of these keys: the two Nanum Gothic spellings, both HCR Dotum spellings, and
        // SamsungKorean.
        FONT_MAP.put("AppleGothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Batang", SERIF_TYPEFACE);
        FONT_MAP.put("BatangChe", SERIF_TYPEFACE);
        FONT_MAP.put("바탕", SERIF_TYPEFACE);
        FONT_MAP.put("바탕체", SERIF_TYPEFACE);
        FONT_MAP.put("Gungsuh", SERIF_TYPEFACE);
        FONT_MAP.put("GungsuhChe", SERIF_TYPEFACE);
        FONT_MAP.put("궁서", SERIF_TYPEFACE);
        FONT_MAP.put("궁서체", SERIF_TYPEFACE);
        FONT_MAP.put("MyeongJo", SERIF_TYPEFACE); 
        FONT_MAP.put("MyeongJoChe", SERIF_TYPEFACE);
        FONT_MAP.put("명조", SERIF_TYPEFACE);
        FONT_MAP.put("명조체", SERIF_TYPEFACE);
        // Seeded as serif, so the Samsung step in getTypeface returns SERIF until a real typeface
        // is registered under this name.
        FONT_MAP.put("SamsungKorean", SERIF_TYPEFACE);
        // Both HCR Dotum spellings are seeded with SERIF, which is the value getTypeface's
        // fallback steps test for. While this seed is in place, those steps count as unresolved
        // and move on.
        FONT_MAP.put("HCR Dotum", SERIF_TYPEFACE);
        FONT_MAP.put("함초롬돋움", SERIF_TYPEFACE);
        FONT_MAP.put("NanumMyeongjo", SERIF_TYPEFACE);  
        FONT_MAP.put("나눔명조", SERIF_TYPEFACE);
        // Both Nanum Gothic spellings are seeded with SANS_SERIF; the first two Korean fallback
        // steps compare against that value.
        FONT_MAP.put("NanumGothic", SANS_SERIF_TYPEFACE);        
        FONT_MAP.put("나눔고딕", SANS_SERIF_TYPEFACE);      
        
        // 일본어
        /** ja_JP */  
        FONT_MAP.put("Kochi Gothic", SANS_SERIF_TYPEFACE);        
        // Families here are mixed: "MS Gothic" and "MS Mincho" map to monospace, while the entries
        // spelled with full-width ＭＳ are separate keys that all map to sans-serif.
        FONT_MAP.put("Hiragino Kaku Gothic", SANS_SERIF_TYPEFACE);        
        FONT_MAP.put("MotoyaLMaru", MONOSPACE_TYPEFACE);        
        FONT_MAP.put("MS Gothic", MONOSPACE_TYPEFACE);
        FONT_MAP.put("MS PGothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("MS UI Gothic", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("MS Mincho", MONOSPACE_TYPEFACE);        
        FONT_MAP.put("Meiryo", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Meiryo UI", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("モトヤLマルベリ3等幅", MONOSPACE_TYPEFACE);        
        FONT_MAP.put("ＭＳ ゴシック", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("ＭＳ Ｐゴシック", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("ＭＳ 明朝", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("ＭＳ Ｐ明朝", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("メイリオ", SANS_SERIF_TYPEFACE);
        
        // 중국어
        FONT_MAP.put("MingLiu", SERIF_TYPEFACE);
        // Names in the Ming and Song families map to serif, while the Hei, YaHei and JhengHei
        // names map to sans-serif.
        FONT_MAP.put("PMingLiu", SERIF_TYPEFACE);
        FONT_MAP.put("SimSun", SERIF_TYPEFACE);
        FONT_MAP.put("宋体", SERIF_TYPEFACE);
        FONT_MAP.put("NSimSun", SERIF_TYPEFACE);
        FONT_MAP.put("STHeiti Light", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Microsoft JhengHei", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("Microsoft YaHei", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("MS Hei", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("SimHei", SANS_SERIF_TYPEFACE);
        FONT_MAP.put("黑体", SANS_SERIF_TYPEFACE);
    }
    
    /**
     * Names that send a table miss into the Korean fallback chain in getTypeface. Only the
     * reference is final; the HashSet itself can still be modified by any code. A name that is
     * also a FONT_MAP key, such as "Dotum", resolves from the map first, so its membership here
     * only matters when that key is absent from the map.
     */
    public static final Set KOREAN_FONT_NAMES;
    
    static {
        // Runs after the FONT_MAP block because static initializers execute in textual order.
        // Names added more than once below are stored once, since HashSet ignores duplicates.
        KOREAN_FONT_NAMES = new HashSet();
        
        // Entries come mostly in pairs, a Hangul name followed by its romanized name, so either
        // spelling qualifies for the Korean fallback.
        KOREAN_FONT_NAMES.add("HY헤드라인M");
        KOREAN_FONT_NAMES.add("HYHeadLine-Medium");        
        KOREAN_FONT_NAMES.add("HY각헤드라인M");
        KOREAN_FONT_NAMES.add("HYKHeadLine-Medium");          
        KOREAN_FONT_NAMES.add("HY견고딕");        
        KOREAN_FONT_NAMES.add("HYGothic-Extra");
        KOREAN_FONT_NAMES.add("HY견명조");
        KOREAN_FONT_NAMES.add("HYMyeongJo-Extra");  
        KOREAN_FONT_NAMES.add("HY궁서B");
        KOREAN_FONT_NAMES.add("HYGungSo-Bold");        
        KOREAN_FONT_NAMES.add("HY그래픽M");
        KOREAN_FONT_NAMES.add("HYGraphic-Medium");
        KOREAN_FONT_NAMES.add("HY목각파임B");
        KOREAN_FONT_NAMES.add("HYPMokGak-Bold");
        KOREAN_FONT_NAMES.add("HY신명조");
        KOREAN_FONT_NAMES.add("HYSinMyeongJo-Medium");
        KOREAN_FONT_NAMES.add("HY얕은샘물M");
        KOREAN_FONT_NAMES.add("HYShortSamul-Medium");
        KOREAN_FONT_NAMES.add("HY엽서L");
        KOREAN_FONT_NAMES.add("HYPost-Light");
        KOREAN_FONT_NAMES.add("HY엽서M");
        KOREAN_FONT_NAMES.add("HYPost-Medium");
        KOREAN_FONT_NAMES.add("HY중고딕");
        KOREAN_FONT_NAMES.add("HYGothic-Medium");
        KOREAN_FONT_NAMES.add("함초롬돋움");
        KOREAN_FONT_NAMES.add("HCR Dotum");
        KOREAN_FONT_NAMES.add("함초롬돋움 확장");
        KOREAN_FONT_NAMES.add("HCR Dotum Ext");
        KOREAN_FONT_NAMES.add("함초롬바탕");
        KOREAN_FONT_NAMES.add("HCR Batang");
        KOREAN_FONT_NAMES.add("휴먼둥근헤드라인");
        KOREAN_FONT_NAMES.add("Headline R");
        KOREAN_FONT_NAMES.add("휴먼매직체");
        KOREAN_FONT_NAMES.add("Magic R");
        KOREAN_FONT_NAMES.add("휴먼모음T");
        KOREAN_FONT_NAMES.add("MoeumT R");        
        KOREAN_FONT_NAMES.add("휴먼아미체");
        KOREAN_FONT_NAMES.add("Ami R");
        KOREAN_FONT_NAMES.add("휴먼엑스포");
        KOREAN_FONT_NAMES.add("Expo M");
        KOREAN_FONT_NAMES.add("휴먼옛체");
        KOREAN_FONT_NAMES.add("Yet R");
        KOREAN_FONT_NAMES.add("휴먼편지체");
        KOREAN_FONT_NAMES.add("Pyunji R");        
        KOREAN_FONT_NAMES.add("새굴림");
        KOREAN_FONT_NAMES.add("New Gulim");
        KOREAN_FONT_NAMES.add("문체부 궁체 정자체");
        KOREAN_FONT_NAMES.add("MGungJeong");
        KOREAN_FONT_NAMES.add("문체부 궁체 흘림체");
        KOREAN_FONT_NAMES.add("MGungHeulim");
        KOREAN_FONT_NAMES.add("문체부 돋음체");
        KOREAN_FONT_NAMES.add("MDotum");
        KOREAN_FONT_NAMES.add("문체부 바탕체");
        KOREAN_FONT_NAMES.add("MBatang");             
        KOREAN_FONT_NAMES.add("문체부 쓰기 정체");
        KOREAN_FONT_NAMES.add("MSugiJeong");
        KOREAN_FONT_NAMES.add("문체부 쓰기 흘림체");
        KOREAN_FONT_NAMES.add("MSugiHeulim");
        KOREAN_FONT_NAMES.add("문체부 제목 돋음체");
        KOREAN_FONT_NAMES.add("MJemokGothic");
        KOREAN_FONT_NAMES.add("문체부 제목 바탕체");
        KOREAN_FONT_NAMES.add("MJemokBatang");
        KOREAN_FONT_NAMES.add("문체부 훈민정음체");
        KOREAN_FONT_NAMES.add("MHunmin");
        // These names were already added above; adding them again leaves the set unchanged.
        KOREAN_FONT_NAMES.add("휴먼옛체");
        KOREAN_FONT_NAMES.add("Yet R");        
        KOREAN_FONT_NAMES.add("HY태백B");
        KOREAN_FONT_NAMES.add("HYtbrB");
        KOREAN_FONT_NAMES.add("HY동녘B");
        KOREAN_FONT_NAMES.add("HYdnkB");
        KOREAN_FONT_NAMES.add("휴먼엑스포");
        KOREAN_FONT_NAMES.add("휴먼모음T");
        KOREAN_FONT_NAMES.add("MoeumT R");
        KOREAN_FONT_NAMES.add("휴먼세엑스포");
        KOREAN_FONT_NAMES.add("휴면태엑스포");     
        KOREAN_FONT_NAMES.add("돋움");
        KOREAN_FONT_NAMES.add("Dotum");
        KOREAN_FONT_NAMES.add("굴림");
        KOREAN_FONT_NAMES.add("Gulim");
        KOREAN_FONT_NAMES.add("굴림체");
        KOREAN_FONT_NAMES.add("GulimChe");
        KOREAN_FONT_NAMES.add("돋움체");
        KOREAN_FONT_NAMES.add("DotumChe");

        KOREAN_FONT_NAMES.add("맑은 고딕");
        KOREAN_FONT_NAMES.add("Malgun Gothic");
    }
    
    
    /**
     * Get a typeface instance that processed.
     * 
     * @param fontName the font name
     * @return Font the converted font instance
     */
    public static Typeface getTypeface(String fontName){
        
        // Every later step uses the converted name: the map lookup, the Korean set test and the
        // debug log. The recursive calls below also pass through this conversion with their
        // literal names.
        fontName = FontUtils.toDisplayFontName(fontName);
        

        // A miss yields null both for a name that is not a key and for a key registered with a
        // null Typeface, and both cases fall through to the fallback logic.
        Typeface typeface = (Typeface)FONT_MAP.get(fontName);
        
        // Logging happens only when the debug flag is on, and it records the converted name rather
        // than the caller's original.
        if (DebugFlags2.isDebugEnabled()) {
            TFLog.debug(TFLog.Category.COMMON, "getTypeface fontName : " + fontName);
            if (typeface == null) {
                TFLog.debug(TFLog.Category.COMMON, "typeface == null");
            }
        }
        
        // Only a table miss reaches the fallback logic; a hit returns the stored value, generic or
        // not, without any further checks.
        if (typeface == null) {
            typeface = null;
            
            
            // Each fallback step reads an entry seeded with a generic family and keeps the result
            // as soon as it differs from that seed, which happens only after registerTypeface has
            // stored a real face there. For example, if only NanumGothic was registered, a Korean
            // miss gets SANS_SERIF for the Hangul spelling, then the registered face for
            // NanumGothic, and stops there.
            if (KOREAN_FONT_NAMES.contains(fontName)) {

                typeface = getTypeface("나눔고딕");
                // The recursive getTypeface cannot return null, because its final block always
                // substitutes a non-null value.
                if (typeface.equals(Typeface.SANS_SERIF)) {
                    typeface = getTypeface("NanumGothic");
                    // This test uses reference equality (==) while the neighbouring tests use
                    // equals; both ask whether the entry still holds its seeded generic family.
                    if (typeface == Typeface.SANS_SERIF) {
                        // getFallbackTypeface reads the map directly, so an HCR Dotum entry that
                        // is absent or unregistered yields SERIF without another pass through
                        // getTypeface.
                        typeface = getFallbackTypeface("HCR Dotum", Typeface.SERIF);
                        if (typeface.equals(Typeface.SERIF)) {
                            typeface = getTypeface("함초롬돋움");
                            if (typeface.equals(Typeface.SERIF)) {
                                // On devices where this check is false, the SERIF from the
                                // previous step becomes the result. Because that value is
                                // non-null, the block below is skipped, so unresolved Korean names
                                // end as SERIF rather than DEFAULT.
                                if (DeviceUtils.isSamsung()) {
                                    typeface = getTypeface("SamsungKorean"); // 삼성폰만 한글baseline 적용
                                }                                
                            }    
                        }
                    }
                }
            }
        }
        
        // Only non-Korean names reach this block, since the Korean branch always leaves a non-null
        // value. Trace for an unknown name with nothing registered: HCR Dotum gives SERIF, the
        // Hangul HCR Dotum spelling gives SERIF, and the result becomes Typeface.DEFAULT.
        if (typeface == null) {
            // This lookup reads "HCR Dotum" from FONT_MAP directly and treats a null entry as
            // SERIF, so it never reaches this block again.
            typeface = getFallbackTypeface("HCR Dotum", Typeface.SERIF);
            if (typeface.equals(Typeface.SERIF)) {
                // The Hangul spelling of HCR Dotum goes through getTypeface, so the name
                // conversion and that entry's own value apply to it.
                typeface = getTypeface("함초롬돋움");
                if (typeface.equals(Typeface.SERIF)) {
                    // DEFAULT is used only when both HCR Dotum spellings still hold their seeded
                    // SERIF. A real face registered under either spelling is returned instead.
                    typeface = Typeface.DEFAULT;
                }
            }
        }
        
        // The result is never null; it is either a table value, a fallback face, or DEFAULT.
        return typeface;
    }
    
    /**
     * Returns the table entry for the converted name, or generic when there is no entry or it
     * holds null. Unlike getTypeface, it does no logging, no Korean chain and no DEFAULT
     * substitution.
     */
    private static Typeface getFallbackTypeface(String fontName, Typeface generic) {
        Typeface typeface = (Typeface)FONT_MAP.get(FontUtils.toDisplayFontName(fontName));
        return typeface != null ? typeface : generic;
    }
    
    /**
     * Set new font to FONT_MAP. 
     * 
     * @param fontName the font name.
     * @param font the font instance
     * @param isBold not used.
     */
    public static void registerTypeface(String fontName, Typeface font, boolean isBold){
        // The key is stored exactly as given, without the FontUtils conversion that lookups apply,
        // so a name must be registered in the converted form for getTypeface to find it. Any
        // existing entry is replaced, including seeded names read by the fallback chain, which
        // changes what unresolved names fall back to. Passing a null font makes the name behave as
        // a miss. The isBold argument is not read.
        FONT_MAP.put(fontName, font);
    }
}
