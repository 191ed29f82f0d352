/*
 * Plain holder of one shape's id, type, place, size, turn, extent, crop, text flow and flags.
 * Other code fills it field by field or copies it whole through set. An id of -1 marks that no
 * shape has been set yet.
 */
package com.tf.thinkdroid.write.ni.ui;

/** The place, size, turn and crop of a shape or picture (type 201 is a chart). */
public class ShapeInfo {
    public int mId = -1;
    public int mType;
    public float mX;
    public float mY;
    public float mW;
    public float mH;
    public float mDeg;
    public float mExtentW;
    public float mExtentH;
    public float mCropLeft;
    public float mCropTop;
    public float mCropRight;
    public float mCropBottom;
    public int mTextFlow;
    public boolean mHasTextbox;
    public boolean mIsGrpSp;

    public ShapeInfo() {
    }

    /** A copy of the other shape's information. */
    public ShapeInfo(ShapeInfo other) {
        set(other);
    }

    /**
     * Copies every field, the id included, so afterwards this object describes the same shape as
     * other; other must not be null.
     */
    public void set(ShapeInfo other) {
        mId = other.mId;
        mType = other.mType;
        mX = other.mX;
        mY = other.mY;
        mW = other.mW;
        mH = other.mH;
        mDeg = other.mDeg;
        mExtentW = other.mExtentW;
        mExtentH = other.mExtentH;
        mCropLeft = other.mCropLeft;
        mCropTop = other.mCropTop;
        mCropRight = other.mCropRight;
        mCropBottom = other.mCropBottom;
        mTextFlow = other.mTextFlow;
        mHasTextbox = other.mHasTextbox;
        mIsGrpSp = other.mIsGrpSp;
    }
}
