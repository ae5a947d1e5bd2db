package com.calranix.matrix.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.gms.internal.play_billing.v1_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import app.code.dialog.CodeDialogBase;

import app.code.dialog.format.AztecDialog;
import app.code.dialog.format.CodabarDialog;
import app.code.dialog.format.Code128Dialog;
import app.code.dialog.format.Code39Dialog;
import app.code.dialog.format.DataMatrixDialog;
import app.code.dialog.format.Ean13Dialog;
import app.code.dialog.format.Ean8Dialog;
import app.code.dialog.format.ItfDialog;
import app.code.dialog.format.Pdf417Dialog;
import app.code.dialog.format.QrCodeDialog;
import app.code.dialog.format.Rss14Dialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import app.dialog.code.CodeWifiData;
import app.dialog.code.CodeEventData;
import app.dialog.code.CodeLocationData;
import app.dialog.code.CodePhoneData;
import app.dialog.code.CodeSmsData;
import app.dialog.code.CodeUrlData;
import app.dialog.code.ContactCodeData;
import app.dialog.code.EmailCodeData;

import json.ExcludeFromJson;

import app.code.CodeHelper;

import json.CodeExclusionStrategy;

/**
 * Class to store the barcode.
 */
public class Code implements Parcelable {

    /**
     * Separator used between the parts of a description.
     */
    public static final String SPLIT_DESCRIPTION = " | ";

    /**
     * The item difference utility callback for item comparison of the {@link Code}.
     *
     * @see DiffUtil
     */
    public static final DiffUtil.ItemCallback<Code> DIFF_CALLBACK = new DiffUtil.ItemCallback<Code>() {

        @Override
        public boolean areItemsTheSame(@NonNull Code oldCode, @NonNull Code newCode) {
            // Rows are matched by id alone, so an edited code that keeps its id is treated as the
            // same item.
            return oldCode.getId() == newCode.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Code oldCode, @NonNull Code newCode) {
            // Contents are compared with equals, which ignores id, settings and display text. A
            // change to only those fields is not reported as a content change.
            return oldCode.equals(newCode);
        }
    };

    /**
     * A class to handle the parcelable objects.
     *
     * @see Parcelable
     */
    public static final Parcelable.Creator<Code> CREATOR = new Parcelable.Creator<Code>() {

        @Override
        public Code createFromParcel(Parcel parcel) {
            return new Code(parcel);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };

    /**
     * Whether the current {@link Code} is selected or not.
     */
    @ExcludeFromJson
    private boolean selected;

    /**
     * Id of this {@link Code}.
     */
    @ExcludeFromJson
    private long id;

    /**
     * Type of the barcode, i.e., one of {@link Type}.
     *
     * @see Type
     */
    @SerializedName("type")
    private int type;

    /**
     * Format of the barcode, i.e., one of {@link CodeFormat}.
     *
     * @see CodeFormat
     */
    @SerializedName("format")
    private int format;

    /**
     * Programmatic data type of the barcode, i.e., one of {@link DataFormat}.
     *
     * @see DataFormat
     */
    @SerializedName("dataType")
    private int dataType;

    /**
     * Original data stored in the barcode.
     */
    @SerializedName("data")
    private String data;

    /**
     * {@link CodeSettings} to be used for the barcode generation and styling.
     */
    @SerializedName("settings")
    private CodeSettings settings;

    /**
     * Icon for the barcode.
     */
    @ExcludeFromJson
    private Drawable icon;

    /**
     * Title for the barcode.
     */
    @ExcludeFromJson
    private String title;

    /**
     * Subtitle for the barcode.
     */
    @ExcludeFromJson
    private String subtitle;

    /**
     * Text to be used as the {@link #data} description.
     */
    @ExcludeFromJson
    private String description;

    /**
     * Item view type of this {@link Code}.
     */
    @ExcludeFromJson
    private int itemType;

    /**
     * Section title of this {@link Code} item.
     */
    @ExcludeFromJson
    private String itemTitle;

    /**
     * Constructor to initialize an object of this class.
     */
    public Code() {
        // Falls back to unknown type, format and data type. Data stays null, and the delegated
        // constructor supplies new settings.
        this(Type.UNKNOWN, CodeFormat.UNKNOWN, DataType.UNKNOWN);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param barcodeType The type of the code.
     * @param codeFormat The format of the code.
     */
    public Code(@Type int barcodeType, @CodeFormat int codeFormat) {
        // The data type is unknown when only the type and format are known.
        this(barcodeType, codeFormat, DataType.UNKNOWN, null, null);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param barcodeType The type of the code.
     * @param codeFormat The format of the code.
     * @param dataType The data type of the code.
     */
    public Code(@Type int barcodeType, @CodeFormat int codeFormat, @DataType int dataType) {
        this(barcodeType, codeFormat, dataType, null, null);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param barcodeType The type of the code.
     * @param codeFormat The format of the code.
     * @param dataType The data type of the code.
     * @param data The data of the code.
     */
    public Code(@Type int barcodeType, @CodeFormat int codeFormat, @DataType int dataType,
            String data) {
        this(barcodeType, codeFormat, dataType, data, null);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param barcodeType The type of the code.
     * @param codeFormat The format of the code.
     * @param dataType The data type of the code.
     * @param data The data of the code.
     * @param codeStyle The style of the code.
     */
    public Code(@Type int barcodeType, @CodeFormat int codeFormat, @DataType int dataType,
            String data, CodeSettings codeStyle) {
        this.type = barcodeType;
        this.format = codeFormat;
        this.dataType = dataType;

        this.data = data;
        // A null style is replaced with new settings, so getSettings() is non-null right after
        // construction.
        this.settings = codeStyle == null ? new CodeSettings() : codeStyle;

        // Copies the format into the settings so both agree from the start. This must run after
        // settings are assigned, because it writes into them.
        getSettings().setCodeFormat(format);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the code.
     * @param barcodeType The type of the code.
     * @param codeFormat The format of the code.
     * @param dataType The data type of the code.
     * @param data The content of the code.
     * @param codeStyle The style of the code.
     */
    public Code(long id, @Type int barcodeType, @CodeFormat int codeFormat,
            @DataType int dataType, String data, CodeSettings codeStyle) {
        // Icon, title, subtitle, description and item title start null, and the item type starts
        // at 3.
        this(id, barcodeType, codeFormat, dataType, data, codeStyle, null, null,
                null, null, 3, null);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param id The id of the code.
     * @param barcodeType The type of the code.
     * @param codeFormat The format of the code.
     * @param dataType The data type of the code.
     * @param data The content of the code.
     * @param codeStyle The style of the code.
     * @param icon The icon of the code.
     * @param title The title of the code.
     * @param subtitle The subtitle of the code.
     * @param description The description of the code.
     * @param itemType The item type of the code item.
     * @param itemTitle The item title of the code.
     */
    public Code(long id, @Type int barcodeType, @CodeFormat int codeFormat,
            @DataType int dataType, String data, CodeSettings codeStyle, Drawable icon, String title,
            String subtitle, String description,
            int itemType, String itemTitle) {
        this.id = id;
        this.type = barcodeType;
        this.format = codeFormat;
        this.dataType = dataType;

        this.data = data;
        // The same null-to-new-settings rule applies here, so the setCodeFormat call below cannot
        // hit a null.
        this.settings = codeStyle == null ? new CodeSettings() : codeStyle;

        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;

        this.itemType = itemType;
        this.itemTitle = itemTitle;

        getSettings().setCodeFormat(format);
    }

    /**
     * Constructor to initialize an object of this class.
     *
     * @param in The parcel to be set.
     */
    public Code(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them. Changing one side
        // without the other shifts every value that follows.
        this.id = in.readLong();
        this.type = in.readInt();
        this.format = in.readInt();
        this.dataType = in.readInt();

        this.data = in.readString();
        // Settings are a nested parcelable and are read with their own class loader.
        this.settings = in.readParcelable(CodeSettings.class.getClassLoader());

        // The icon is read as a Bitmap parcelable and passed to v1_2.A with a null first argument.
        // The result is stored as the icon.
        this.icon = v1_2.getBitmapDrawable(
                null, (Bitmap) in.readParcelable(getClass().getClassLoader()));
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();

        this.itemType = in.readInt();
        // The selected flag is not in the parcel, so a restored code always starts unselected.
        this.itemTitle = in.readString();
    }

    /**
     * Constructor to create a copy of another code.
     *
     * @param code {@link Code} to be copied.
     */
    public Code(@NonNull Code code) {
        // The copy holds the same CodeSettings and icon objects as the source, not new ones, so
        // changing the copy's settings also changes the source's. The selected flag is not copied.
        this(code.getId(),
                code.getType(),
                code.getFormat(),
                code.getDataType(),
                code.getData(),
                code.getSettings(),
                code.getIcon(),
                code.getTitle(),
                code.getSubtitle(),
                code.getDescription(),
                code.getItemType(),
                code.getItemTitle());
    }

    /**
     * Get the barcode from the {@link String}.
     *
     * @param code The {@link String} to be parsed.
     *
     * @return The generated barcode.
     */
    public static @NonNull Code fromJson(@NonNull String code) {
        Code parsed;

        try {
            // A new Gson with CodeExclusionStrategy is built on each call. Use the same strategy
            // here and in toJson so both directions agree on the fields involved.
            parsed = new GsonBuilder()
                    .setExclusionStrategies(new CodeExclusionStrategy())
                    .create().fromJson(code, Code.class);
        } catch (Exception e) {
            // Any failure while parsing yields a default Code instead of an exception reaching the
            // caller.
            parsed = new Code();
        }

        return parsed;
    }

    /**
     * Get the barcode as {@link String}.
     *
     * @param code The {@link Code} to be parsed.
     *
     * @return The barcode as {@link String}.
     */
    public static String toJson(@NonNull Code code) {
        try {
            return new GsonBuilder()
                    .setExclusionStrategies(new CodeExclusionStrategy())
                    .create().toJson(code);
        } catch (Exception ignored) {
            // On failure the output is a default Code serialized with a plain Gson, without the
            // exclusion strategy.
            return new Gson().toJson(new Code());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Code)) {
            return false;
        }

        Code compare = (Code) object;

        // Only type, format, stored data type and data take part; id, settings, selection and
        // display fields do not. Objects.equals lets two null data values compare equal.
        return getType() == compare.getType()
                && getFormat() == compare.getFormat()
                && getDataType() == compare.getDataType()
                && Objects.equals(getData(), compare.getData());
    }

    /**
     * Get the original barcode data.
     *
     * @return The original data present in the barcode.
     */
    public String getData() {
        return data;
    }

    /**
     * Get the data type for this barcode to recognize its
     * content. See {@link DataFormat}.
     *
     * @return The integer value representing the data
     * type for this barcode.
     */
    public @DataType int getDataType() {
        // Uses the stored data type without the wallet check. equals and getEditFragment go
        // through this form.
        return getDataType(false);
    }

    /**
     * Get the data type for this barcode to recognize its
     * content. See {@link DataFormat}.
     *
     * @param identifyWallet {@code true} to identify the wallet
     *                                   pass data type for
     *                                   deep parsing.
     *
     * @return The integer value representing the data
     * type for this barcode.
     */
    public @DataType int getDataType(boolean identifyWallet) {
        // Data matching the wallet pass pattern gets the wallet data type.
        if (identifyWallet && getData() != null
                && DataFormat.Wallet.PATTERN.matcher(getData()).find()) {
            // find() matches the pattern anywhere in the data, not only the whole string. Null
            // data skips the check, and the stored data type is never changed by this call.
            return DataType.WALLET;
        }

        return dataType;
    }

    /**
     * Get description for the current code.
     * <p>Get the description from resources using
     * {@link #getDescription(Context)}.
     *
     * @return The current code description.
     *
     * @see #getDescription(Context)
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the description for this code using the context.
     *
     * @param context The context to be used.
     *
     * @return The code description.
     *
     * @see #getDescription()
     */
    public @Nullable String getDescription(Context context) {
        // A null context yields null rather than a resource lookup.
        if (context == null) {
            return null;
        }

        return context.getString(getDescriptionRes());
    }

    /**
     * Get the resource of the string description for this barcode.
     * Use it to get the description using the context.
     *
     * @return The string resource from {@code R.string}.
     */
    public int getDescriptionRes() {
        // CodeHelper chooses the description resource from this code.
        return CodeHelper.getDescriptionRes(this);
    }

    /**
     * Get the edit fragment for this code.
     *
     * @param newCode {@code true} to edit a copy of this code
     *                            without its data.
     *
     * @return The created fragment.
     */
    public @Nullable Fragment getEditFragment(boolean newCode) {
        Code code;

        if (newCode) {
            // A new code keeps type, format, data type and the same settings instance but has null
            // data. Otherwise a full copy is edited, so the fragment never receives this object
            // itself.
            code = new Code(getType(), getFormat(), getDataType(), null, getSettings());
        } else {
            code = new Code(this);
        }

        // The data type is checked first. The barcode format picks the dialog only when the data
        // type matches none of these cases.
        switch (getDataType()) {
            case DataType.CONTACT: {
                ContactCodeData fragment = new ContactCodeData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.URL: {
                CodeUrlData fragment = new CodeUrlData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.WIFI: {
                CodeWifiData fragment = new CodeWifiData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.PHONE: {
                CodePhoneData fragment = new CodePhoneData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.SMS: {
                CodeSmsData fragment = new CodeSmsData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.EMAIL: {
                EmailCodeData fragment = new EmailCodeData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.EVENT: {
                CodeEventData fragment = new CodeEventData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case DataType.LOCATION: {
                CodeLocationData fragment = new CodeLocationData();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
        }

        // Formats with no case here, such as CODE_93, MAXICODE or UNKNOWN, fall through to the
        // null return.
        switch (getFormat()) {
            case CodeFormat.DATA_MATRIX: {
                DataMatrixDialog fragment = new DataMatrixDialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.QR_CODE: {
                QrCodeDialog fragment = new QrCodeDialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.PDF_417: {
                Pdf417Dialog fragment = new Pdf417Dialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.AZTEC: {
                AztecDialog fragment = new AztecDialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.CODE_128: {
                Code128Dialog fragment = new Code128Dialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.CODE_39: {
                Code39Dialog fragment = new Code39Dialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.EAN_13: {
                Ean13Dialog fragment = new Ean13Dialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.EAN_8: {
                Ean8Dialog fragment = new Ean8Dialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.ITF: {
                ItfDialog fragment = new ItfDialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.CODABAR: {
                CodabarDialog fragment = new CodabarDialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
            case CodeFormat.UPC_A: {
                Rss14Dialog fragment = new Rss14Dialog();
                CodeDialogBase.putCodeArguments(fragment, code, newCode);
                return fragment;
            }
        }

        // Callers must handle null when neither the data type nor the format has an edit dialog.
        return null;
    }

    /**
     * Get the format for this barcode. See {@link CodeFormat}.
     *
     * @return The integer value representing the format for
     * this barcode.
     */
    public @CodeFormat int getFormat() {
        return format;
    }

    /**
     * Get the formatted barcode data.
     *
     * @return The formatted data from the barcode.
     */
    public String getFormattedData() {
        // Returns the raw data unchanged.
        return getData();
    }

    /**
     * Get drawable for the code from {@link #icon} parameter.
     *
     * @return The {@link Drawable} for the code.
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * Get drawable for the code from context.
     *
     * @param context The context to get the code icon.
     *
     * @return The {@link Drawable} for the code.
     */
    public Drawable getIcon(Context context) {
        // The icon is resolved through CodeHelper from this code's fields. getIcon() instead
        // returns the stored icon field, which may differ.
        return CodeHelper.getIcon(context, this);
    }

    /**
     * Get the resource of the drawable for this barcode.
     * Use it to get the icon using the context.
     *
     * @return The drawable resource from {@code R.drawable}.
     */
    @DrawableRes
    public int getIconRes() {
        return CodeHelper.getIconRes(this);
    }

    /**
     * Get id of the code.
     *
     * @return The id of the code.
     */
    public long getId() {
        return id;
    }

    /**
     * Get item title of the code.
     *
     * @return The item title of the code.
     */
    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Get item type of the code.
     *
     * @return The item type of the code.
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Alias of getItemType; both read itemType.
     */
    public int getItemViewType() {
        return getItemType();
    }

    /**
     * Alias of getItemTitle; both read itemTitle.
     */
    public String getSectionTitle() {
        return getItemTitle();
    }

    /**
     * Get {@link CodeSettings} for this {@link Code}.
     *
     * @return The {@link CodeSettings} for this {@link Code}.
     */
    public CodeSettings getSettings() {
        return settings;
    }

    /**
     * Get drawable for the code shortcut.
     *
     * @param context The context to get the shortcut icon.
     *
     * @return The {@link Drawable} for the shortcut.
     */
    public Drawable getShortcutIcon(Context context) {
        // Uses the same helper as getIcon(Context), so the shortcut icon and the regular icon are
        // the same drawable.
        return CodeHelper.getIcon(context, this);
    }

    /**
     * Get the resource of the shortcut drawable for this barcode.
     * Use it to get the icon using the context.
     *
     * @return The shortcut drawable resource from {@code R.drawable}.
     */
    @DrawableRes
    public int getShortcutIconRes() {
        // Uses the same helper as getIconRes, so both return the same resource.
        return CodeHelper.getIconRes(this);
    }

    /**
     * Get subtitle for the code from {@link #subtitle} parameter.
     *
     * @return The {@link String} for the code.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Get subtitle for this barcode using the context.
     *
     * @param context The context to be used.
     *
     * @return The subtitle.
     *
     * @see #getSubtitle()
     */
    public @Nullable String getSubtitle(Context context) {
        if (context == null) {
            // Uses the same null-context rule as getDescription(Context).
            return null;
        }

        return context.getString(getSubtitleRes());
    }

    /**
     * Get the resource of the string subtitle for this barcode.
     * Use it to get the subtitle using the context.
     *
     * @return The string resource from {@code R.string}.
     */
    public int getSubtitleRes() {
        // The subtitle resource comes from the code's category, not from the subtitle field.
        return CodeHelper.getCategoryRes(this);
    }

    /**
     * Get title for the code from {@link #title} parameter.
     *
     * @return The {@link String} for the code.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get title for this barcode using the context.
     *
     * @param context The context to be used.
     *
     * @return The title.
     *
     * @see #getTitle()
     */
    public @Nullable String getTitle(Context context) {
        if (context == null) {
            // Uses the same null-context rule as getDescription(Context).
            return null;
        }

        return context.getString(getTitleRes());
    }

    /**
     * Get the resource of the string title for this barcode.
     * Use it to get the title using the context.
     *
     * @return The string resource from {@code R.string}.
     */
    public int getTitleRes() {
        // The title resource is the barcode format's name, not the title field.
        return CodeHelper.getFormatNameRes(this);
    }

    /**
     * Get the type of this barcode. See {@link Type}.
     *
     * @return The integer value representing the type of
     * this barcode.
     */
    public @Type int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getType(), getFormat(), getDataType(), getData());
    }

    /**
     * Whether the current {@link Code} is selected or not.
     *
     * @return {@code true} if the current {@link Code} is selected.
     *
     * @see #setSelected(boolean)
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Set the data for this barcode.
     *
     * @param data The data to be stored in the
     *             barcode.
     */
    public void setData(String data) {
        this.data = data;

        // The settings receive the same data so they stay in step with this field. This needs
        // non-null settings, which holds unless setSettings(null) was called.
        getSettings().setCodeData(data);
    }

    /**
     * Set the data type for this barcode. See {@link DataFormat}.
     *
     * @param dataType The integer value representing the data
     *                 type to be set.
     */
    public void setDataType(@DataType int dataType) {
        this.dataType = dataType;
    }

    /**
     * Set description for the current code.
     *
     * @param description The code description to be set.
     *
     * @see #getDescription()
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the format for this barcode. See {@link CodeFormat}.
     *
     * @param format The integer value representing the format to
     *               be set.
     */
    public void setFormat(@CodeFormat int format) {
        this.format = format;
    }

    /**
     * Set drawable for the code.
     *
     * @param icon The icon {@link Drawable} to be set.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Set the id of this {@link Code}.
     *
     * @param id The code id to be set.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Set the item title for this {@link Code}.
     *
     * @param itemTitle The item title to be set.
     */
    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    /**
     * Set the item type for this {@link Code}.
     *
     * @param itemType The integer value representing the item
     *                 type to be set.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Set whether the current {@link Code} is selected.
     *
     * @param selected {@code true} if the current {@link Code}
     *                             is selected.
     *
     * @see #isSelected()
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Set {@link CodeSettings} for this {@link Code}.
     *
     * @param settings The settings to be set.
     */
    public void setSettings(CodeSettings settings) {
        this.settings = settings;
    }

    /**
     * Set the subtitle for this {@link Code}.
     *
     * @param subtitle The subtitle to be set.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Set the title for this {@link Code}.
     *
     * @param title The title to be set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set the type for this {@link Code}.
     *
     * @param type The integer value representing the type to be
     *             set. See {@link Type}.
     */
    public void setType(@Type int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field. The selected flag is not
        // written.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.format);
        dest.writeInt(this.dataType);

        dest.writeString(this.data);
        // flags are passed through unchanged to the nested parcelables.
        dest.writeParcelable(this.settings, flags);

        // The icon Drawable is passed to v1_2.s and the result is written as a parcelable. The
        // reading side casts that value to Bitmap, so the two calls must stay paired.
        dest.writeParcelable(v1_2.getBitmap(this.icon), flags);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);

        dest.writeInt(this.itemType);
        dest.writeString(this.itemTitle);
    }

    /**
     * Interface to define barcode types.
     */
    @IntDef({Type.UNKNOWN,
            Type.ONE_D,
            Type.TWO_D,
            Type.DATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        /**
         * Invalid type for the barcode.
         */
        int UNKNOWN = -1;

        /**
         * Type for the one dimensional codes.
         */
        int ONE_D = 1;

        /**
         * Default type for the two dimensional codes.
         */
        int TWO_D = 2;

        /**
         * Type for the textual data.
         */
        int DATA = 3;

        /**
         * Default barcode type.
         */
        int DEFAULT = TWO_D;
    }

    /**
     * Interface to define the file properties for the
     * {@link Code}.
     */
    public @interface File {
        /**
         * Default file name for the {@link Code}.
         *
         * @see #EXTENSION
         * @see #NAME_ALT
         */
        String NAME = "barquode";

        /**
         * Default file extension for the {@link Code}.
         *
         * @see #NAME
         * @see #NAME_ALT
         */
        String EXTENSION = ".png";

        /**
         * Default file name for alternate cases.
         *
         * @see #NAME
         * @see #EXTENSION
         */
        String NAME_ALT = NAME + "-alt";
    }

}
