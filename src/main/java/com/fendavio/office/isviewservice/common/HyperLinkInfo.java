/*
 * Holds one link found on a page: its type code, calling and target page numbers, a target string,
 * its bounding rectangle and an optional image width and height. As a Parcelable, writeToParcel
 * writes these fields in a fixed order and readFromParcel reads them back in the same order, so
 * the two methods must change together.
 */
package com.fendavio.office.isviewservice.common;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class HyperLinkInfo implements Parcelable {

    public final static int HYPERLINK_BOOKMARK = 1;


    public final static int HYPERLINK_URL = 2;

    /** hyper link mail  */
    public final static int HYPERLINK_EMAIL = 3;


    public final static int HYPERLINK_GOTO_PAGE = 4;

    public final static int HYPERLINK_EXTERNAL_FILE = 5;

    public final static int HYPERLINK_EMBEDDED_FILE = 6;


    /**
     * Rebuilds instances through the Parcel constructor, which delegates to readFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public final HyperLinkInfo createFromParcel(Parcel in) {
            return new HyperLinkInfo(in);
        }

        @Override
        public final HyperLinkInfo[] newArray(int size) {
            return new HyperLinkInfo[size];
        }
    };

    public int linkType;

    public int callPageNum;

    public int pageNum;

    public String target;

    public Rect bounds;

    public int height;

    public int width;


    public HyperLinkInfo(){}

    public HyperLinkInfo(int _callPageNum, int _pageNum, int type, String _target, Rect rect) {
        this.callPageNum = _callPageNum;
        pageNum = _pageNum;
        linkType = type;
        target = _target;
        bounds = rect;
    }

    public HyperLinkInfo(int _callPageNum, int _pageNum, int type, String _target, Rect rect, int width, int height) {
        this.callPageNum = _callPageNum;
        pageNum = _pageNum;
        linkType = type;
        target = _target;
        bounds = rect;
        this.width = width;
        this.height = height;
    }

    public HyperLinkInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getImageHeight(){
        return this.height;
    }

    public int getImageWidth(){
        return this.width;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTarget() {
        return target;
    }

    public void readFromParcel(Parcel in) {
        callPageNum = in.readInt();
        pageNum = in.readInt();
        linkType = in.readInt();
        target = in.readString();
        // An existing rectangle is reused and filled in place; a new one is made only when bounds
        // is null, as after the no-argument or Parcel constructor.
        if (bounds == null)
            bounds = new Rect();
        bounds.readFromParcel(in);

        // A flag byte of 1 means width and height follow. Any other byte, or a read failure such
        // as a parcel that ends after the rectangle, sets both to zero.
        try{
            if (in.readByte() == 1){
                this.width = in.readInt();
                this.height = in.readInt();

            }else{
                this.width = 0;
                this.height = 0;
            }
        }catch (Exception e) {
            this.width = 0;
            this.height = 0;
        }
    }

    public void setImageResolution(int width, int height){
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callPageNum);
        dest.writeInt(pageNum);
        dest.writeInt(linkType);
        dest.writeString(target);
        // bounds must be non-null here, so an object built with the no-argument constructor needs
        // bounds set before it is written.
        bounds.writeToParcel(dest, flags);
        // The flag is always 1, so data written here always takes the width and height branch in
        // readFromParcel.
        dest.writeByte((byte)1);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
