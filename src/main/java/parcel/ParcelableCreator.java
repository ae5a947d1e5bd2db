package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calranix.android.dynamic.backup.BackupConfig;

/**
 * A {@link Parcelable.Creator} shared by several parcelable classes, which one being chosen by
 * the kind given to it.
 */
@SuppressWarnings("rawtypes")
public final class ParcelableCreator implements Parcelable.Creator {

    /**
     * Kind of the creator for {@link BackupConfig}.
     */
    public static final int KIND_BACKUP_CONFIG = 16;

    /**
     * The kind of objects created.
     */
    private final int kind;

    /**
     * Constructor to initialize an object of this class.
     *
     * @param kind The kind of objects created.
     */
    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case KIND_BACKUP_CONFIG:
                return new BackupConfig(source);
            default:
                throw new IllegalStateException("Unknown parcelable kind: " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case KIND_BACKUP_CONFIG:
                return new BackupConfig[size];
            default:
                throw new IllegalStateException("Unknown parcelable kind: " + kind);
        }
    }
}
