/*
 * Carries one entry of the licence list and lets Android pass it between components as a Parcel.
 * writeToParcel writes the project name, the licence name and the url in that order. CREATOR reads
 * them back in the same order and rebuilds the License from its name alone.
 */
package com.seltatec.showlicense;

import android.os.Parcel;
import android.os.Parcelable;

/** A project whose code the program uses, with its licence and its web page, for the licence list. */
public class LicensedProject implements Parcelable {

    /** A licence: its name ("Apache License 2.0"). */
    public static class License {
        public final String name;

        public License(String name) {
            this.name = name;
        }
    }

    public final String name;
    public final License license;
    public final String url;

    public LicensedProject(String name, License license, String url) {
        this.name = name;
        this.license = license;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // These three writes must stay in the order createFromParcel reads them; reordering one
        // side only swaps the fields, and license must be non-null here.
        out.writeString(name);
        out.writeString(license.name);
        out.writeString(url);
    }

    public static final Parcelable.Creator<LicensedProject> CREATOR = new Parcelable.Creator<LicensedProject>() {
        @Override
        public LicensedProject createFromParcel(Parcel in) {
            return new LicensedProject(in.readString(), new License(in.readString()), in.readString());
        }

        @Override
        public LicensedProject[] newArray(int size) {
            return new LicensedProject[size];
        }
    };
}
