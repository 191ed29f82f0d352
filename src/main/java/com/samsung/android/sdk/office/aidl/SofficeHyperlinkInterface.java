/*
 * Holds one hyperlink on a page (its page, a destination page, a link type, a target string and a
 * bounding rectangle) and carries it across a Parcel. The value constructor translates the link
 * type, checks every input and throws IllegalArgumentException on any rejected value. The Parcel
 * constructor reads back, field by field, what writeToParcel wrote, with no checks.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class SofficeHyperlinkInterface implements Parcelable {

    public int pageNumber;
    public int gotoPageNumber;
    public int linkType;
    public String target;
    public Rect bound;

    public SofficeHyperlinkInterface(int pageNumber, int gotoPageNumber, int linkType,
            String target, Rect bound) {

        this.pageNumber = 0;
        this.gotoPageNumber = 0;
        this.linkType = 0;
        this.target = null;
        this.bound = null;
        // Only a negative pageNumber is rejected; zero is accepted.
        if (pageNumber < 0)
            throw new IllegalArgumentException("pageNumber must not be negative value.");

        // Map the caller's link type codes to the internal ones; other values pass through.
        switch (linkType) {
            case 1:
                linkType = 0;
                break;
            case 2:
                linkType = 5;
                break;
            case 3:
                linkType = 1;
                break;
            case 4:
                linkType = 4;
                break;
            case 5:
                linkType = 3;
                break;
            case 6:
                linkType = 2;
                break;
            default:
                break;
        }
        // Validation runs on the translated code. For example, an input of 1 becomes 0 and an
        // unmapped 0 stays 0, so both land in the first group, while 7 passes through unchanged
        // and is rejected.
        switch (linkType) {
            case 0:
            case 4:
                // For internal types 0 and 4 a null target becomes an empty string and
                // gotoPageNumber must be non-negative. The other accepted types leave
                // gotoPageNumber unchecked and still need a non-null target.
                if (target == null)
                    target = "";
                if (gotoPageNumber < 0)
                    throw new IllegalArgumentException("gotoPageNumber must not be negative value.");
                break;
            case 1:
            case 2:
            case 3:
            case 5:
                break;
            default:
                throw new IllegalArgumentException("linkType must be valid value.");
        }

        if (target == null)
            throw new IllegalArgumentException("target must not be null.");
        if (bound == null)
            throw new IllegalArgumentException("bound must not be null.");

        // Fields are assigned only after every check passes, and linkType holds the translated
        // code, not the caller's.
        this.pageNumber = pageNumber;
        this.gotoPageNumber = gotoPageNumber;
        this.linkType = linkType;
        this.target = target;
        this.bound = bound;

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        if (dest == null) {
            throw new IllegalArgumentException("dest must not be null.");
        }
        if (flags < 0) {
            throw new IllegalArgumentException("flags must not be negative value.");
        }

        // This write order must match the reads in the Parcel constructor; changing one side alone
        // misaligns every later field.
        dest.writeInt(pageNumber);
        dest.writeInt(gotoPageNumber);
        dest.writeInt(linkType);
        dest.writeString(target);
        bound.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SofficeHyperlinkInterface createFromParcel(Parcel in) {
            return new SofficeHyperlinkInterface(in);
        }

        @Override
        public SofficeHyperlinkInterface[] newArray(int size) {
            return new SofficeHyperlinkInterface[size];
        }
    };

    /**
     * Values are taken as written, so linkType is already the internal code and is not translated
     * again.
     */
    public SofficeHyperlinkInterface(Parcel in) {
        this.pageNumber = 0;
        this.gotoPageNumber = 0;
        this.linkType = 0;
        this.target = null;
        this.bound = null;

        pageNumber = in.readInt();
        gotoPageNumber = in.readInt();
        linkType = in.readInt();
        target = in.readString();
        // bound is null here after the reset above, so a fresh Rect is always created and filled
        // from the parcel.
        if (bound == null)
            bound = new Rect();
        bound.readFromParcel(in);
    }

}
