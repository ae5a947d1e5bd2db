/*
 * Represents one row of the matrices table: a generated id, an optional title, a code held as a
 * JSON string, and an int format. The same row can also be passed between components as a Parcel
 * or built from ContentValues. Code objects go into the string through Code.toJson and come back
 * out through getCodeObject, which never fails. equals and hashCode ignore the id, while
 * DIFF_CALLBACK matches items by id. A list therefore keeps an item's identity when its title or
 * code is edited and redraws it only when the content differs.
 */
package com.calranix.matrix.room;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.code.CodeHelper;

import com.calranix.matrix.model.Code;
import com.calranix.matrix.room.MatrixContract.Column;

import java.util.Objects;

import device.DeviceUtils;

import file.FileDeleter;

/**
 * A data model class for the {@link MatrixContract} table.
 */
@Entity(tableName = MatrixContract.TABLE_NAME)
public class Matrix implements Parcelable {

    /**
     * Unique identifier to identify this code.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Column._ID)
    private long id;

    /**
     * Text for the user to identify this code.
     */
    @ColumnInfo(name = Column.TITLE)
    private String title;

    /**
     * JSON representation of the code.
     */
    @NonNull
    @ColumnInfo(name = Column.CODE)
    private String code;

    /**
     * Code format identifier.
     */
    @ColumnInfo(name = Column.FORMAT)
    private int format;

    /**
     * {@link DiffUtil.ItemCallback} for the {@link Matrix}.
     */
    public static final DiffUtil.ItemCallback<Matrix> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Matrix>() {
                @Override
                public boolean areItemsTheSame(@NonNull Matrix oldItem,
                        @NonNull Matrix newItem) {
                    // Identity rests on the id alone, so an edited row is still treated as the
                    // same list item.
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull Matrix oldItem,
                        @NonNull Matrix newItem) {
                    // Content comparison uses equals, which skips the id, so only a change in
                    // title, code or format counts as a change.
                    return oldItem.equals(newItem);
                }
            };

    /**
     * Constructor to be used when creating a new code.
     */
    @Ignore
    public Matrix() { }

    /**
     * Constructor to be used when creating a new JSON string code.
     *
     * @param code The code in the string format.
     * @param format The format identifier for the code.
     */
    public Matrix(@NonNull String code, int format) {
        // The title is null and the id keeps its default 0 until the database assigns one on
        // insert.
        this(null, code, format);
    }

    /**
     * Constructor to be used when creating a new JSON string code with title.
     *
     * @param title Text for the user to identify this code.
     * @param code The code in the string format.
     * @param format The format identifier for the code.
     */
    public Matrix(@Nullable String title, @NonNull String code, int format) {
        this.title = title;
        this.code = code;
        this.format = format;
    }

    /**
     * Constructor to be used when creating a new code.
     *
     * @param code The {@link Code} object.
     */
    public Matrix(@NonNull Code code) {
        // Both the JSON and the format come from the Code object, so the row's format always
        // matches the code it stores.
        this(null, Code.toJson(code), code.getFormat());
    }

    /**
     * Constructor to be used when creating a copy or updating a code.
     *
     * @param id Unique identifier to identify this code.
     * @param title Text for the user to identify this code.
     * @param code The {@link Code} object in the string format.
     * @param format The format identifier for the code.
     */
    @Ignore
    public Matrix(long id, @Nullable String title, @NonNull String code, int format) {
        // Keeping the id means an update or a REPLACE insert acts on the existing row rather than
        // adding a new one.
        this.id = id;
        this.title = title;
        this.code = code;
        this.format = format;
    }

    /**
     * Constructor to be used when creating a copy of a code.
     *
     * @param code The {@link Matrix} object.
     */
    public Matrix(@NonNull Matrix code) {
        // The copy keeps the id, so it equals the source and also refers to the same row.
        this(code.getId(), code.getTitle(), code.getCode(), code.getFormat());
    }

    /**
     * Constructor to be used when copy or update a code via {@link Parcelable}.
     *
     * @param in A {@link Matrix} object that was previously written to a
     *           {@link Parcel}.
     *
     * @see Parcelable
     */
    public Matrix(@NonNull Parcel in) {
        // Fields must be read in the order writeToParcel writes them: long, string, string, int.
        // Changing one side alone shifts every later field.
        id = in.readLong();
        title = in.readString();
        code = in.readString();
        format = in.readInt();
    }

    /**
     * Parcelable Creator to be used when copy or update a code.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<Matrix> CREATOR = new Creator<Matrix>() {
        public Matrix createFromParcel(Parcel in) {
            return new Matrix(in);
        }
        public Matrix[] newArray(int size) {
            return new Matrix[size];
        }
    };

    /**
     * Convert {@link ContentValues} to {@link Matrix}.
     *
     * @param values The {@link ContentValues}.
     *
     * @return The converted {@link Matrix}.
     */
    @Nullable
    public static Matrix fromContentValues(@Nullable ContentValues values) {
        // A null input gives null. A missing key leaves that field at its no-argument default, so
        // values holding only a title yield id 0 and format 0.
        if (values == null) {
            return null;
        }

        Matrix matrix = new Matrix();

        if (values.containsKey(Column._ID)) {
            matrix.setId(values.getAsLong(Column._ID));
        }

        if (values.containsKey(Column.TITLE)) {
            matrix.setTitle(values.getAsString(Column.TITLE));
        }

        if (values.containsKey(Column.CODE)) {
            matrix.setCode(values.getAsString(Column.CODE));
        }

        if (values.containsKey(Column.FORMAT)) {
            matrix.setFormat(values.getAsInteger(Column.FORMAT));
        }

        return matrix;
    }

    @Override
    public int describeContents() {
        // The parcel holds only primitives and strings, so it contains no special objects to
        // report.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also returns false for null, so no separate null check is needed.
        if (!(obj instanceof Matrix)) {
            return false;
        }

        Matrix code = (Matrix) obj;
        // Two rows with different ids but the same title, code and format are equal.
        return Objects.equals(getTitle(), code.getTitle())
                && Objects.equals(getCode(), code.getCode())
                && getFormat() == code.getFormat();
    }

    /**
     * The database representation of the code.
     *
     * @return The code in the string format.
     */
    @NonNull
    public String getCode() {
        return code;
    }

    /**
     * The code object which holds the string code. If it can not be parsed then a blank
     * object will be returned.
     *
     * @return The {@link Code} object.
     */
    @NonNull
    public Code getCodeObject() {
        // Every call parses the stored JSON again. A parse failure returns a new blank Code
        // instead of throwing, so callers always get an object.
        try {
            return Code.fromJson(getCode());
        } catch (Exception ignored) { }

        return new Code();
    }

    /**
     * Get the format of the code.
     *
     * @return The format identifier for the code.
     */
    public int getFormat() {
        return format;
    }

    /**
     * Get the unique identifier for this code.
     *
     * @return Unique identifier to identify this code.
     */
    public long getId() {
        return id;
    }

    /**
     * Get the title of the code.
     *
     * @return The text for the user to identify this code.
     */
    @Nullable
    public String getTitle() {
        return title;
    }

    /**
     * Get the title of the code for user.
     *
     * @param context The context to get the code object title if {@link Matrix#getTitle()}
     *                is empty.
     *
     * @return The text for the user to identify this code.
     */
    @Nullable
    public String getTitleUser(@Nullable Context context) {
        // A null or empty title with a context falls back to the title derived from the code
        // object. Without a context the stored title is returned even if it is empty.
        if (TextUtils.isEmpty(title) && context != null) {
            return getCodeObject().getTitle(context);
        }

        return title;
    }

    /**
     * Hash code calculator for {@link Matrix}.
     *
     * @return The calculated hash code for {@link Matrix}.
     */
    @Override
    public int hashCode() {
        // It hashes the same three fields equals compares, so equal rows always produce equal
        // hashes.
        return Objects.hash(getTitle(), getCode(), getFormat());
    }

    /**
     * Set the code for the database representation of {@link Matrix#code}.
     *
     * <p>
     * <b>Note:</b> {@code Matrix#format} will be overridden by this method and it should be
     * set again if necessary.
     *
     * @param code The {@link Code} object.
     */
    public void setCode(@NonNull Code code) {
        // Any exception from reading the format or producing the JSON is swallowed, and the method
        // returns without error.
        try {
            setFormat(code.getFormat());
            setCode(Code.toJson(code));
        } catch (Exception ignored) {
        }
    }

    /**
     * Set the code for the code in the database representation.
     *
     * @param code The code in the string format.
     */
    public void setCode(@NonNull String code) {
        this.code = code;
    }

    /**
     * Set the format identifier for the code.
     *
     * @param format The format identifier for the code.
     */
    public void setFormat(int format) {
        this.format = format;
    }

    /**
     * Set the unique identifier for this code.
     *
     * @param id Unique identifier to identify this code.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Set the title of the code.
     *
     * @param title The text for the user to identify this code.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * Delete the file associated with the code overlay for a barcode.
     *
     * @param context The context to delete the barcode overlay file for a code.
     */
    public void deleteCodeOverlayFile(@Nullable Context context) {
        // Without a context the file name cannot be resolved, so nothing is deleted.
        if (context == null) {
            return;
        }

        // The overlay value is treated as a URI. Its file name, resolved through the context, is
        // mapped by CodeHelper to the stored file, and deletion only runs when CodeHelper accepts
        // the value.
        if (CodeHelper.isValidValue(
                getCodeObject().getSettings().getCodeOverlay(false))) {
            try {
                FileDeleter fileDeleter = new FileDeleter(
                        CodeHelper.getCodeFile(DeviceUtils.getFileName(context, Uri.parse(
                                getCodeObject().getSettings().getCodeOverlay(false)))));

                // Any failure in resolving or deleting is ignored, so removing a code never throws
                // here.
                fileDeleter.delete();
            } catch (Exception ignored) { }
        }
    }

    /**
     * {@link Parcelable} to be used when copy or update a code.
     *
     * @param dest The destination of the parcelable.
     * @param flags Parcelable flags.
     *
     * @see Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeInt(format);
    }
}
