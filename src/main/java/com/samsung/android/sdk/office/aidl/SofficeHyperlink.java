/*
 * Extends the parcelable hyperlink record with a sheet number and sheet page, which only
 * setSheetInfo assigns. Both constructors defer to the superclass, so validation and parcel layout
 * are the base ones. An instance rebuilt through CREATOR holds 0 in both sheet fields until
 * setSheetInfo runs.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class SofficeHyperlink extends SofficeHyperlinkInterface {

    public int sheetNumber;
    public int sheetPage;

    public SofficeHyperlink(int pageNumber, int gotoPageNumber, int linkType, String target,
            Rect bound) {
        super(pageNumber, gotoPageNumber, linkType, target, bound);
    }

    public final void setSheetInfo(int sheetNumber, int sheetPage) {

        this.sheetNumber = sheetNumber;
        this.sheetPage = sheetPage;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SofficeHyperlink createFromParcel(Parcel in) {
            return new SofficeHyperlink(in);
        }

        @Override
        public SofficeHyperlink[] newArray(int size) {
            return new SofficeHyperlink[size];
        }
    };

    public SofficeHyperlink(Parcel parcel) {
        super(parcel);
    }

}
