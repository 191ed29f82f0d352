/*
 * Unchanging description of one Save As format that is passed to another activity through a
 * Parcel. writeToParcel and CREATOR must write and read the fields in the same order.
 */
package com.tf.thinkdroid.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file format that Save As offers: the radio button's id (the format's filter id), its label
 * and the file extension. It travels to SaveAsActivity inside the intent.
 */
public final class SaveAsRadioItem implements Parcelable {

    private final int id;
    private final int label;
    private final String extension;

    public SaveAsRadioItem(int id, int label, String extension) {
        this.id = id;
        this.label = label;
        this.extension = extension;
    }

    public int getId() {
        return id;
    }

    /** The string resource of the label. */
    public int getLabel() {
        return label;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is id, label, extension; createFromParcel reads in this same order, so
        // changing one side alone mixes up the fields.
        out.writeInt(id);
        out.writeInt(label);
        out.writeString(extension);
    }

    public static final Parcelable.Creator<SaveAsRadioItem> CREATOR = new Parcelable.Creator<SaveAsRadioItem>() {
        @Override
        public SaveAsRadioItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two readInt calls give id and then
            // label, as they were written.
            return new SaveAsRadioItem(in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public SaveAsRadioItem[] newArray(int size) {
            return new SaveAsRadioItem[size];
        }
    };
}
