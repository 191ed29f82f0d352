/*
 * Plain holder of public fields, with no behavior of its own. Each color comes with a Kind field
 * next to it, and the mark and cell fields are grouped by insertion, deletion and property change.
 * A new instance has every int at 0 and every flag false until a caller fills it in.
 */
package com.tf.thinkdroid.write.ni.preferences;

/** How the engine shows comments and tracked changes, as the preferences set them. */
public class WriteNativePreferences {
    public int balloonHelpOption;
    public int balloonHelpWidth;
    public int changePropertyColor;
    public int changePropertyColorKind;
    public int changePropertyMarkOption;
    public int deletionCellColor;
    public int deletionCellColorKind;
    public int deletionColor;
    public int deletionColorKind;
    public int deletionMarkOption;
    public int insertionCellColor;
    public int insertionCellColorKind;
    public int insertionColor;
    public int insertionColorKind;
    public int insertionMarkOption;
    public int memoColor;
    public int memoColorKind;
    public int mergedCellColor;
    public int revisionMarkColor;
    public int revisionMarkColorKind;
    public int revisionMarkDirection;
    public int splittedCellColor;
    public boolean isFormatTracking;
    public boolean revisionViewCommentAuthor;
    public boolean revisionViewComments;
    public boolean revisionViewFormatting;
    public boolean revisionViewInkAnnotation;
    public boolean revisionViewInsDel;
    public boolean revisionViewMarkup;
    public boolean showTextConnectLine;
}
