/*
 * Keeps an in-memory table from font family name to FontInfo and answers IFontManager font queries
 * from it. The constructor fills the table through the two public addFontInfo overloads, which
 * both write to the raw HashMap fontInfoMap. getFontInfo reads that same map and inserts a default
 * entry for any name it lacks, so the set returned by getAvailableFontFamilyNames grows as unknown
 * names are looked up. The default-name methods choose a registered name by locale, most
 * deprecated overrides return null or false, and a group of static native methods is declared for
 * a font engine implemented outside Java.
 */
package com.tf.common.font;

import com.tf.common.i18n.LanguageUtils;

import java.util.HashMap;
import java.util.Locale;

public class AndroidFontManager implements IFontManager {

  /**
   * Charset arguments shared by many registrations in the constructor. They are static but not
   * final, and nothing here reads them outside the constructor, so changing one before an instance
   * is built changes every entry that passes it.
   */
  private static int KJE = 26;
  private static int KE = 10;
  private static int JE = 18;
  private static int SJE = 50;
  private static int TJE = 82;

  /**
   * Keys are exact, case-sensitive family-name strings. Capacity 20 is only the starting size; the
   * HashMap resizes as the constructor adds far more entries than that. A put under an existing
   * key replaces the old FontInfo.
   */
  private HashMap fontInfoMap = new HashMap(20);

  /**
   * Registration order matters: when a name is registered more than once, each later call
   * overwrites the earlier entry, so the value that survives is the last one in this body.
   */
  public AndroidFontManager() {
    // Built-in table of known font families.
    addFontInfo("Arial", 1922, FontInfo.SANS_SERIF, 0.8103f);
    // Entries given a fourth float argument store that coefficient; entries registered with three
    // arguments get 0.75 from the three-argument overload.
    addFontInfo("Courier New", 1922, FontInfo.MONOSPACE, 0.7349f);
    addFontInfo("Times New Roman", 1922, FontInfo.SERIF, 0.8046f);
    addFontInfo("Calibri", KE, FontInfo.SANS_SERIF);
    addFontInfo("Source Sans Pro", KE, FontInfo.SANS_SERIF);
    addFontInfo("Liberation Mono", KE, FontInfo.MONOSPACE);
    addFontInfo("Liberation Sans", KE, FontInfo.SANS_SERIF);
    addFontInfo("Liberation Serif", KE, FontInfo.SERIF);
    addFontInfo("안상수2006가는", KE, FontInfo.SANS_SERIF);
    addFontInfo("ahn2006-L", KE, FontInfo.SANS_SERIF);

    // Each spelling or script variant of a family is registered as its own key, because lookup is
    // by exact string; a name in a different spelling only finds the entry that spells it the same
    // way.
    addFontInfo("Gungsuh", KJE, FontInfo.SERIF, 0.8583f);
    addFontInfo("GungsuhChe", KJE, FontInfo.SERIF, 0.8583f);
    addFontInfo("궁서", KJE, FontInfo.SERIF, 0.8583f);
    addFontInfo("궁서체", KJE, FontInfo.SERIF, 0.8583f);

    addFontInfo("Apple Mint", KJE, FontInfo.SANS_SERIF);
    addFontInfo("MyeongJo", KJE, FontInfo.SERIF);
    addFontInfo("MyeongJoChe", KJE, FontInfo.SERIF);
    addFontInfo("명조", KJE, FontInfo.SERIF);
    addFontInfo("명조체", KJE, FontInfo.SERIF);
    addFontInfo("바탕", KJE, FontInfo.SERIF, 0.8583f);
    addFontInfo("바탕체", KJE, FontInfo.SERIF, 0.8583f);
    addFontInfo("Batang", KJE, FontInfo.SERIF, 0.8583f);
    addFontInfo("BatangChe", KJE, FontInfo.SERIF, 0.8583f);

    addFontInfo("New Gulim", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("새 굴림", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("굴림", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("굴림체", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("Gulim", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("GulimChe", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("Dotum", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("DotumChe", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("돋움", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("돋움체", KJE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("맑은 고딕", KJE, FontInfo.SANS_SERIF, 0.8182f);
    addFontInfo("Malgun Gothic", KJE, FontInfo.SANS_SERIF, 0.8182f);

    addFontInfo("나눔고딕", KJE, FontInfo.SANS_SERIF);
    addFontInfo("NanumMyeongjo", KJE, FontInfo.SERIF);
    addFontInfo("나눔명조", KJE, FontInfo.SERIF);

    addFontInfo("AppleGothic", KE, FontInfo.SANS_SERIF);

    addFontInfo("MS Gothic", JE, FontInfo.SANS_SERIF);
    addFontInfo("MS PGothic", JE, FontInfo.SANS_SERIF, 0.8593f);
    addFontInfo("MS UI Gothic", JE, FontInfo.SANS_SERIF, 0.8593f);
    addFontInfo("MS Mincho", JE, FontInfo.SERIF);
    addFontInfo("MS PMincho", JE, FontInfo.SERIF);
    addFontInfo("Meiryo", JE, FontInfo.SANS_SERIF, 0.7067f);
    addFontInfo("Meiryo UI", JE, FontInfo.SANS_SERIF, 0.7067f);
    addFontInfo("MotoyaLMaru", JE, FontInfo.MONOSPACE);

    addFontInfo("ＭＳ ゴシック", JE, FontInfo.SANS_SERIF);
    addFontInfo("ＭＳ Ｐゴシック", JE, FontInfo.SANS_SERIF, 0.8593f);
    addFontInfo("ＭＳ 明朝", JE, FontInfo.SERIF);
    addFontInfo("ＭＳ Ｐ明朝", JE, FontInfo.SERIF);
    addFontInfo("メイリオ", JE, FontInfo.SANS_SERIF, 0.7067f);

    addFontInfo("Kochi Gothic", JE, FontInfo.SANS_SERIF);
    addFontInfo("Hiragino Kaku Gothic", JE, FontInfo.SANS_SERIF);

    addFontInfo("MingLiu", TJE, FontInfo.SERIF);
    addFontInfo("PMingLiu", TJE, FontInfo.SERIF);
    addFontInfo("Microsoft JhengHei", TJE, FontInfo.SANS_SERIF);
    addFontInfo("MS Hei", TJE, FontInfo.SANS_SERIF);

    addFontInfo("SimSun", SJE, FontInfo.SERIF);
    addFontInfo("NSimSun", SJE, FontInfo.SERIF);
    addFontInfo("STHeiti Light", SJE, FontInfo.SANS_SERIF);
    addFontInfo("Microsoft YaHei", SJE, FontInfo.SANS_SERIF);
    addFontInfo("SimHei", SJE, FontInfo.SANS_SERIF);

    addFontInfo("Roboto", 2, FontInfo.SANS_SERIF);
    addFontInfo("Comic Sans MS", 2, FontInfo.SANS_SERIF);
    addFontInfo("Rosemary", KJE, FontInfo.SANS_SERIF);

    addFontInfo("Symbol", 4, FontInfo.FANTASY);
    addFontInfo("Webdings", 4, FontInfo.FANTASY);
    addFontInfo("Wingdings", 4, FontInfo.FANTASY);
    addFontInfo("Wingdings 2", 4, FontInfo.FANTASY);
    addFontInfo("Wingdings 3", 4, FontInfo.FANTASY);

    addFontInfo("SamsungKannada", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungPunjabi", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungSinhala", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungDevanagari", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungGujarathi", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungTamil", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungBengali", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungMalayalam", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungTelugu", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungOriya", KE, FontInfo.SANS_SERIF);
    addFontInfo("Sanpya", KE, FontInfo.SANS_SERIF);

    addFontInfo("GP_Thai_111220", KE, FontInfo.SANS_SERIF);
    addFontInfo("Helvetica", KE, FontInfo.SANS_SERIF);
    addFontInfo("HelveticaNeueRoman", KE, FontInfo.SANS_SERIF);

    addFontInfo("Lohit-Tamil", KE, FontInfo.SANS_SERIF);
    addFontInfo("Lohit-Devanagari", KE, FontInfo.SANS_SERIF);
    addFontInfo("Lohit-Bengali", KE, FontInfo.SANS_SERIF);
    addFontInfo("AnjaliNewLipi-light", KE, FontInfo.SANS_SERIF);

    addFontInfo("GS_Thai_111220", KE, FontInfo.SANS_SERIF);

    addFontInfo("Lohit-Kannada", KE, FontInfo.SANS_SERIF);

    addFontInfo("Lohit-Telugu", KE, FontInfo.SANS_SERIF);

    addFontInfo("HY강B", KE, FontInfo.SANS_SERIF, 0.8583f);
    addFontInfo("HY강M", KE, FontInfo.SANS_SERIF, 0.8583f);

    addFontInfo("SD", KE, FontInfo.SANS_SERIF);
    addFontInfo("VEGA", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDKwangSooM_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDGothicM_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDKwangSooBboriM_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDMyungJoM_0805wefrewfsdf", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDUprightlife", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDStarcandy2", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDStarryNightM_1029", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDShinyprincess", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDSkyBlueM_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("SDYouthslovesong", KE, FontInfo.SANS_SERIF);
    addFontInfo("SeoulNamsan Smart", KE, FontInfo.SANS_SERIF);
    addFontInfo("SeoulHangang Smart", KE, FontInfo.SANS_SERIF);
    addFontInfo("SD광수M_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌고딕M_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌광수뽀리M_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌명조M_0805", KE, FontInfo.SERIF);
    addFontInfo("산돌바른생활", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌별사탕2", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌별헤는밤M_1029", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌샤방공주", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌스카이블루M_0805", KE, FontInfo.SANS_SERIF);
    addFontInfo("산돌청춘연가", KE, FontInfo.SANS_SERIF);
    addFontInfo("서울남산 스마트용", KE, FontInfo.SANS_SERIF);
    addFontInfo("서울한강 스마트용", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY헤드라인M", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYHeadLine-Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY견고딕", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYGothic-Extra", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY견명조", KE, FontInfo.SERIF);
    addFontInfo("HYMyeongJo-Extra", KE, FontInfo.SERIF);
    addFontInfo("HY궁서B", KE, FontInfo.SERIF);
    addFontInfo("HYGungSo-Bold", KE, FontInfo.SERIF);
    addFontInfo("HY그래픽M", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYGraphic-Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY목각파임B", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYPMokGak-Bold", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY신명조", KE, FontInfo.SERIF);
    addFontInfo("HYSinMyeongJo-Medium", KE, FontInfo.SERIF);
    addFontInfo("HY얕은샘물M", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYShortSamul-Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY엽서L", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYPost-Light", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY엽서M", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYPost-Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY중고딕", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYGothic-Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("함초롬돋움", KE, FontInfo.SANS_SERIF);
    addFontInfo("HCR Dotum", KE, FontInfo.SANS_SERIF);
    addFontInfo("함초롬돋움 확장", KE, FontInfo.SANS_SERIF);
    addFontInfo("HCR Dotum Ext", KE, FontInfo.SANS_SERIF);
    addFontInfo("함초롬바탕", KE, FontInfo.SERIF);
    addFontInfo("HCR Batang", KE, FontInfo.SERIF);
    addFontInfo("휴먼둥근헤드라인", KE, FontInfo.SANS_SERIF);
    addFontInfo("Headline R", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼매직체", KE, FontInfo.SANS_SERIF);
    addFontInfo("Magic R", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼모음T", KE, FontInfo.SANS_SERIF);
    addFontInfo("MoeumT R", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼아미체", KE, FontInfo.SANS_SERIF);
    addFontInfo("Ami R", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼엑스포", KE, FontInfo.SANS_SERIF);
    addFontInfo("Expo M", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼옛체", KE, FontInfo.SERIF);
    addFontInfo("Yet R", KE, FontInfo.SERIF);
    addFontInfo("휴먼편지체", KE, FontInfo.SERIF);
    addFontInfo("Pyunji R", KE, FontInfo.SERIF);
    addFontInfo("새굴림", KE, FontInfo.SANS_SERIF);
    // This name was already registered earlier in this body with KJE and an explicit coefficient;
    // this call replaces that entry, so getFontInfo returns charset KE and coefficient 0.75 for
    // it.
    addFontInfo("New Gulim", KE, FontInfo.SANS_SERIF);
    addFontInfo("문체부 궁체 정자체", KE, FontInfo.SERIF);
    addFontInfo("MGungJeong", KE, FontInfo.SERIF);
    addFontInfo("문체부 궁체 흘림체", KE, FontInfo.SERIF);
    addFontInfo("MGungHeulim", KE, FontInfo.SERIF);
    addFontInfo("문체부 돋음체", KE, FontInfo.SANS_SERIF);
    addFontInfo("MDotum", KE, FontInfo.SANS_SERIF);
    addFontInfo("문체부 바탕체", KE, FontInfo.SERIF);
    addFontInfo("MBatang", KE, FontInfo.SERIF);
    addFontInfo("문체부 쓰기 정체", KE, FontInfo.SERIF);
    addFontInfo("MSugiJeong", KE, FontInfo.SERIF);
    addFontInfo("문체부 쓰기 흘림체", KE, FontInfo.SERIF);
    addFontInfo("MSugiHeulim", KE, FontInfo.SERIF);
    addFontInfo("문체부 제목 돋음체", KE, FontInfo.SANS_SERIF);
    addFontInfo("MJemokGothic", KE, FontInfo.SANS_SERIF);
    addFontInfo("문체부 제목 바탕체", KE, FontInfo.SERIF);
    addFontInfo("MJemokBatang", KE, FontInfo.SERIF);
    addFontInfo("문체부 훈민정음체", KE, FontInfo.SERIF);
    addFontInfo("MHunmin", KE, FontInfo.SERIF);
    // These names were registered earlier in this body with serif pitch; these calls replace those
    // entries, so the stored pitch becomes sans serif.
    addFontInfo("휴먼옛체", KE, FontInfo.SANS_SERIF);
    addFontInfo("Yet R", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY태백B", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYtbrB", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY동녘B", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYdnkB", KE, FontInfo.SANS_SERIF);
    // These repeat earlier registrations with identical arguments, so the stored values do not
    // change.
    addFontInfo("휴먼엑스포", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼모음T", KE, FontInfo.SANS_SERIF);
    addFontInfo("MoeumT R", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼세엑스포", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴면태엑스포", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYCoffee", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY커피앤카페", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYFoxrain", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY여우비", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYpurewhite", KE, FontInfo.SERIF);
    addFontInfo("HY퓨어화이트", KE, FontInfo.SERIF);
    addFontInfo("HYSerif", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY세리프", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYtravelB", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY사진여행B", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYtravelMM", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY사진여행M", KE, FontInfo.SANS_SERIF);

    // The same two names repeat in this block with identical arguments, so the map ends up with
    // one entry per name and the repeats have no effect.
    addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
    addFontInfo("스마트고딕 Bold", KE, FontInfo.SANS_SERIF);
    addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
    addFontInfo("스마트고딕 Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
    addFontInfo("스마트고딕 Bold", KE, FontInfo.SANS_SERIF);
    addFontInfo("SmartGothic", KE, FontInfo.SANS_SERIF);
    addFontInfo("스마트고딕 Medium", KE, FontInfo.SANS_SERIF);
    addFontInfo("LG_HKSC", KE, FontInfo.SANS_SERIF);
    addFontInfo("SamsungKorean", KE, FontInfo.SANS_SERIF);
    addFontInfo("Choco cooky", KJE, FontInfo.SERIF);
    addFontInfo("Cool jazz", KJE, FontInfo.SERIF);

    addFontInfo("Lindsey Samsung", KE, FontInfo.SERIF);
    addFontInfo("AmeriGarmnd BT", 2, FontInfo.SERIF);
    addFontInfo("Book Antiqua", 2, FontInfo.SERIF);
    addFontInfo("Book Antiqua Old Style", 2, FontInfo.SERIF);
    addFontInfo("Candara", 2, FontInfo.SANS_SERIF);
    addFontInfo("CentSchbook BT", 2, FontInfo.SERIF);
    addFontInfo("Century Gothic", 2, FontInfo.SERIF);
    addFontInfo("Constantia", 2, FontInfo.SERIF);
    addFontInfo("Franklin Gothic Demi", 2, FontInfo.SANS_SERIF);
    addFontInfo("Franklin Gothic Demi Cond", 2, FontInfo.SANS_SERIF);
    addFontInfo("Franklin Gothic Heavy", 2, FontInfo.SANS_SERIF);
    addFontInfo("Franklin Gothic Medium", 2, FontInfo.SANS_SERIF);
    addFontInfo("Franklin Gothic Medium Cond", 2, FontInfo.SANS_SERIF);
    addFontInfo("Gramond", 2, FontInfo.SERIF);
    addFontInfo("GoudyOlSt BT", 2, FontInfo.SERIF);
    addFontInfo("Haan Symbol", 4, FontInfo.FANTASY);
    addFontInfo("Haan Web", 4, FontInfo.FANTASY);
    addFontInfo("Haan Wings", 4, FontInfo.FANTASY);
    addFontInfo("Haan Wing2", 4, FontInfo.FANTASY);
    addFontInfo("Haan Wing3", 4, FontInfo.FANTASY);
    addFontInfo("Han Graph Papyrus", 2, FontInfo.SANS_SERIF);
    addFontInfo("Han Sans Calibri", 2, FontInfo.SANS_SERIF);
    addFontInfo("Han Sans Calibri Light", 2, FontInfo.SANS_SERIF);
    addFontInfo("Han Sans Century", 2, FontInfo.SANS_SERIF);
    addFontInfo("Han Sans Lucida", 2, FontInfo.SANS_SERIF);
    addFontInfo("Han Serif Book", 2, FontInfo.SERIF);
    addFontInfo("Han Serif Palatino", 2, FontInfo.SERIF);
    addFontInfo("HanGT Big5", 2, FontInfo.SANS_SERIF);
    addFontInfo("HanGT GB", 2, FontInfo.SANS_SERIF);
    addFontInfo("HanGT JIS", 2, FontInfo.SANS_SERIF);
    addFontInfo("HanMJ Big5", 2, FontInfo.SANS_SERIF);
    addFontInfo("HanMJ GB", 2, FontInfo.SANS_SERIF);
    addFontInfo("HanMJ JIS", 2, FontInfo.SANS_SERIF);
    addFontInfo("HyhwpEQ", 4, FontInfo.FANTASY);
    addFontInfo("HY굴림", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYGulim", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY굴림체", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYGulimChe", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY바탕체", KE, FontInfo.SERIF);
    addFontInfo("HYBatangChe", KE, FontInfo.SERIF);
    addFontInfo("HYsupB", KE, FontInfo.SERIF);
    addFontInfo("HY수평선B", KE, FontInfo.SERIF);
    addFontInfo("HYsupM", KE, FontInfo.SERIF);
    addFontInfo("HY수평선M", KE, FontInfo.SERIF);
    addFontInfo("HY울릉도B", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYwulB", KE, FontInfo.SANS_SERIF);
    addFontInfo("HY울릉도M", KE, FontInfo.SANS_SERIF);
    addFontInfo("HYwulM", KE, FontInfo.SANS_SERIF);
    addFontInfo("Microsoft YaHei UI", KJE, FontInfo.SANS_SERIF);
    addFontInfo("Monotype Corsiva", 2, FontInfo.SERIF);
    // Both names were registered earlier with SJE; these calls replace those entries, so their
    // stored charset becomes 2048. The simplified-Chinese default name returned below is one of
    // them, so its lookup gets this replaced entry.
    addFontInfo("NSimSun", 2048, FontInfo.SERIF);
    addFontInfo("SimSun", 2048, FontInfo.SERIF);
    addFontInfo("Tahoma", 2, FontInfo.SANS_SERIF);
    addFontInfo("Trebuchet MS", 2, FontInfo.SANS_SERIF);
    addFontInfo("Verdana", 2, FontInfo.SANS_SERIF);
    // Same arguments as the earlier registration of this name, so the entry is unchanged.
    addFontInfo("나눔고딕", KE, FontInfo.SANS_SERIF);
    addFontInfo("NanumGotic", KE, FontInfo.SANS_SERIF);
    addFontInfo("YDIIrisM-KSCpc-EUC-H", KE, FontInfo.SERIF);
    addFontInfo("-아이리스M", KE, FontInfo.SERIF);
    addFontInfo("YDIYMjO240", KE, FontInfo.SERIF);
    addFontInfo("-윤명조240", KE, FontInfo.SERIF);
    addFontInfo("Haan Somang M", KE, FontInfo.SERIF);
    addFontInfo("한컴 소망 M", KE, FontInfo.SERIF);
    addFontInfo("Haan YGodic 240", KE, FontInfo.SANS_SERIF);
    addFontInfo("한컴 윤고딕 240", KE, FontInfo.SANS_SERIF);
    addFontInfo("Haan YHead B", KE, FontInfo.SANS_SERIF);
    addFontInfo("한컴 윤체 B", KE, FontInfo.SANS_SERIF);
    addFontInfo("Haan YHead L", KE, FontInfo.SANS_SERIF);
    addFontInfo("한컴 윤체 L", KE, FontInfo.SANS_SERIF);
    addFontInfo("Haan YHead M", KE, FontInfo.SANS_SERIF);
    addFontInfo("한컴 윤체 M", KE, FontInfo.SANS_SERIF);
    addFontInfo("Haansoft Batang", KE, FontInfo.SERIF);
    addFontInfo("한컴바탕", KE, FontInfo.SERIF);
    addFontInfo("Haansoft Dotum", KE, FontInfo.SANS_SERIF);
    addFontInfo("한컴돋움", KE, FontInfo.SANS_SERIF);
    addFontInfo("Haan Baekje B", KE, FontInfo.SANS_SERIF);
    addFontInfo("한컴 백제 B", KE, FontInfo.SANS_SERIF);
    addFontInfo("HCR Batang Ext", KE, FontInfo.SERIF);
    addFontInfo("함초롬바탕 확장", KE, FontInfo.SERIF);
    addFontInfo("휴먼고딕", KE, FontInfo.SANS_SERIF);
    addFontInfo("휴먼명조", KE, FontInfo.SERIF);
    addFontInfo("Cambria", 2, FontInfo.SERIF);
  }

  public void addFontInfo(FontInfo fi) {

  }

  /**
   * Both addFontInfo overloads the constructor calls are final, so a subclass cannot change how
   * the built-in table is stored while the constructor runs.
   */
  @Override
  public final void addFontInfo(String familyName, int charset, int pitch) {
    // Builds a FontInfo with three -1 arguments and a 0.75 coefficient and stores it under
    // familyName, replacing any entry already there. getFontInfo relies on this overload to create
    // entries for unknown names.
    fontInfoMap.put(familyName, new FontInfo(familyName, charset, pitch, -1,
        -1, -1, 0.75f));
  }

  /**
   * Same as the three-argument overload except that the caller supplies the coefficient.
   */
  public final void addFontInfo(String familyName, int charset, int pitch, float coef) {
    fontInfoMap.put(familyName, new FontInfo(familyName, charset, pitch, -1,
        -1, -1, coef));
  }

  @Override
  public String[] getAvailableFontFamilyNames() {
    // Passing a zero-length array makes toArray allocate a new String array sized to the key set;
    // the cast is needed because the raw HashMap erases the generic return type to Object[]. Order
    // follows HashMap iteration and is not sorted, and the result includes names that getFontInfo
    // added for unknown families.
    return (String[]) fontInfoMap.keySet().toArray(new String[0]);
  }

  @Override
  public String getDefaultFontNameForCalc(Locale locale) {
    // Returns null for every locale; only the no-argument overload below selects a name.
    return null;
  }

  /**
   * Reads the process-wide default locale through LanguageUtils, then runs the same language chain
   * as getDefaultFontNameForShow(Locale), written out rather than delegated, so an edit to one
   * chain must be copied to the other to keep the two in step.
   */
  @Override
  public String getDefaultFontNameForCalc() {
    Locale locale = LanguageUtils.getDefaultLocale();

    // Checks run in the order Korean, Japanese, simplified Chinese, traditional Chinese; the first
    // match wins and any other language reaches the final fallback. Example: a Japanese default
    // locale fails the Korean test, passes the Japanese one, and returns the name registered with
    // JE and coefficient 0.8593.
    if (LanguageUtils.isSameLanguage(locale, Locale.KOREAN)) {
      return "맑은 고딕";
    } else if (LanguageUtils.isSameLanguage(locale, Locale.JAPANESE)) {
      return "ＭＳ Ｐゴシック";
    } else if (LanguageUtils.isSameLanguage(locale, Locale.SIMPLIFIED_CHINESE)) {
      return "SimSun";
    } else if (LanguageUtils.isSameLanguage(locale, Locale.TRADITIONAL_CHINESE)) {
      return "PMingLiu";
    }

    // Every name this method can return is a key registered in the constructor, so passing it to
    // getFontInfo finds the built-in entry instead of creating a default one.
    return "Calibri";
  }

  @Override
  public String getDefaultFontNameForShow() {
    // Delegates with the default locale, so the result always matches the locale overload called
    // with that locale.
    return getDefaultFontNameForShow(LanguageUtils.getDefaultLocale());
  }

  @Override
  public String getDefaultFontNameForShow(Locale locale) {

    // The final return makes the result non-null for any language not in the chain, unlike the
    // Locale overload of the calc method, which returns null.
    if (LanguageUtils.isSameLanguage(locale, Locale.KOREAN)) {
      return "맑은 고딕";
    } else if (LanguageUtils.isSameLanguage(locale, Locale.JAPANESE)) {
      return "ＭＳ Ｐゴシック";
    } else if (LanguageUtils.isSameLanguage(locale, Locale.SIMPLIFIED_CHINESE)) {
      return "SimSun";
    } else if (LanguageUtils.isSameLanguage(locale, Locale.TRADITIONAL_CHINESE)) {
      return "PMingLiu";
    }

    return "Calibri";
  }

  @Override
  public String getDefaultFontNameForWrite() {
    return "TimesNewRoman";
  }

  /**
   * Returns the registered info for the family, registering a default entry for unknown
   * families first.
   */
  @Override
  public FontInfo getFontInfo(String familyName) {
    // Exact-key lookup; null here means the name was never registered, either by the constructor
    // or by an earlier call to this method.
    FontInfo fontInfo = (FontInfo) fontInfoMap.get(familyName);

    if (fontInfo == null) {
      // Registers a default entry (charset 0, ANY_FAMILY pitch, coefficient 0.75). The first
      // lookup of an unknown name therefore changes the map, and every later lookup returns this
      // same object.
      addFontInfo(familyName, 0, FontInfo.ANY_FAMILY);
      // The recursive call finds the entry just stored and returns at once, so the recursion goes
      // only one level deep. Example: on a fresh manager, getFontInfo("X") misses, stores a
      // default entry for X, recurses, hits it and returns it; a second getFontInfo("X") hits
      // directly.
      fontInfo = getFontInfo(familyName);
    }

    return fontInfo;
  }

  /**
   * The deprecated overrides below do no work: those returning arrays or strings give null, and
   * the boolean ones give false, so callers must check for null before iterating a result.
   */
  @Deprecated
  @Override
  public String[] getFontFamilyNamesImmediately(Locale locale) {
    return null;
  }

  @Deprecated
  @Override
  public String[] getSortedAvailableUserFontFamilyNames() {
    return null;
  }

  @Deprecated
  @Override
  public String[] getUsableFontFamilyNames() {
    return null;
  }

  @Deprecated
  @Override
  public boolean isSystemFont(String familyName) {
    return false;
  }

  @Deprecated
  @Override
  public boolean isUserFont(String familyName) {
    return false;
  }

  @Deprecated
  @Override
  public String getDefaultFontNameForWrite(Locale locale) {
    return null;
  }

  @Deprecated
  @Override
  public String getFamilyName(Locale selectedLocale, String fontName) {
    // Returns fontName unchanged and ignores selectedLocale.
    return fontName;
  }

  @Deprecated
  @Override
  public String[] getUsableFontFamilyNames(Locale locale) {
    return null;
  }

  @Deprecated
  @Override
  public String[] getAvailableAsianFontFamilyNames() {
    return null;
  }

  @Deprecated
  @Override
  public String[] getAvailableFontFamilyNames(Locale locale) {
    return null;
  }

  @Deprecated
  @Override
  public String[] getAvailableUserFontFamilyNames() {
    return null;
  }

  // Native font engine bindings.
  public static native boolean initialize(String fontPathName);

  /**
   * Like every native method here, it is static, needs no instance, and throws
   * UnsatisfiedLinkError if called before a library providing its implementation has been loaded.
   */
  public static native boolean build(String fontPathName);

  /**
   * Takes a character code, cp and two style flags; the VisibleCharInfo it returns is created by
   * native code, and nothing in this class reads or caches it.
   */
  public static native VisibleCharInfo confirmVisibleChar(int unicode, int cp, boolean fontItalic, boolean fontBold);

  public static native int getFontIndex(String fontImagePathName);

  /**
   * Takes the same cp and style flags as confirmVisibleChar but no character code, and returns a
   * String from the native side.
   */
  public static native String getFontFilePath(int cp, boolean fontItalic, boolean fontBold);

  /**
   * This and the two methods after it form a separate ForWrite set of entry points alongside
   * initialize and build, taking the same kind of path argument.
   */
  public static native boolean initializeForWrite(String fontPathName);

  /**
   * Takes no argument and returns nothing, so no failure can be reported to the caller through its
   * result.
   */
  public static native void uninitializeForWrite();

  public static native boolean buildForWrite(String fontPathName);
}
