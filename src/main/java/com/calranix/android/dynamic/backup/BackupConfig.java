/*
 * Unchangeable description of a backup that Android components can pass to each other as a
 * Parcelable: a name, type, code, file and encryption flag. The shorter constructors fill the
 * fields they don't take with null, 0 or false. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.calranix.android.dynamic.backup;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import parcel.ParcelableCreator;

public class BackupConfig implements Parcelable {
    public static final Parcelable.Creator<BackupConfig> CREATOR = new ParcelableCreator(16);
    public final String name;
    public final int type;
    public final int code;
    public final File file;
    public final boolean encrypted;

    public BackupConfig(int type, File file, boolean encrypted) {
        this(null, type, 0, file, encrypted);
    }

    public BackupConfig(Parcel parcel) {
        this.name = parcel.readString();
        this.type = parcel.readInt();
        this.code = parcel.readInt();
        // The File is sent as a Serializable, so a null file, as set by the name-and-code
        // constructor, reads back as null.
        this.file = (File) parcel.readSerializable();
        this.encrypted = parcel.readByte() != 0;
    }

    public BackupConfig(String str, int code) {
        this(str, 0, code, null, false);
    }

    public BackupConfig(String str, int type, int code, File file, boolean encrypted) {
        this.name = str;
        this.type = type;
        this.code = code;
        this.file = file;
        this.encrypted = encrypted;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.type);
        parcel.writeInt(this.code);
        parcel.writeSerializable(this.file);
        // The flag is written as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(this.encrypted ? (byte) 1 : 0);
    }
}
