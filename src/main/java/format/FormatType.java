package format;

import androidx.annotation.IntDef;

import com.calranix.matrix.model.CodeFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an integer that holds a barcode format, i.e., one of {@link CodeFormat}.
 */
@IntDef({CodeFormat.UNKNOWN,
        CodeFormat.AZTEC,
        CodeFormat.CODABAR,
        CodeFormat.CODE_39,
        CodeFormat.CODE_93,
        CodeFormat.CODE_128,
        CodeFormat.DATA_MATRIX,
        CodeFormat.EAN_8,
        CodeFormat.EAN_13,
        CodeFormat.ITF,
        CodeFormat.MAXICODE,
        CodeFormat.PDF_417,
        CodeFormat.QR_CODE,
        CodeFormat.RSS_14,
        CodeFormat.RSS_EXPANDED,
        CodeFormat.UPC_A,
        CodeFormat.UPC_E,
        CodeFormat.UPC_EAN_EXTENSION})
@Retention(RetentionPolicy.SOURCE)
public @interface FormatType {
}
