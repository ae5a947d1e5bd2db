/*
 * Reads a MaxiCode symbol that fills the image. It takes the bounding box of all dark pixels,
 * samples a 30 by 33 module grid inside it, and packs the modules into 144 six-bit codewords
 * through a per-module table. The codeword array then goes through the decoder's calls. The level
 * in the low four bits of the first byte picks the data layout and the text format, with postcode,
 * country and service fields for levels 2 and 3. Hints are ignored and reset does nothing, so
 * apart from its decoder an instance keeps no state between decodes.
 */
package app.maxicode;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import l6.b_2;

public final class MaxiCodeReader implements Reader {
    /**
     * Results carry no corner points.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final b_2 decoder = new b_2(1);

    @Override
    public final void reset() {
    }


    @Override
    public final Result decode(BinaryBitmap image, Map map)
            throws NotFoundException, ChecksumException, FormatException {
        BitMatrix matrix = image.getBlackMatrix();
        int minX = matrix.getWidth();
        // Minima start past the far edge and maxima at -1, so any set bit narrows them; with no
        // set bits each max stays below its min.
        int maxX = -1;
        int minY = matrix.getHeight();
        int maxY = -1;
        // Enclosing rectangle of all set bits
        for (int y = 0; y < matrix.getHeight(); y++) {
            // Word i of a row covers columns i*32 to i*32+31, lowest bit first.
            for (int i = 0; i < matrix.getRowSize(); i++) {
                int bits = matrix.bits[matrix.getRowSize() * y + i];
                if (bits != 0) {
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                    int x = i * 32;
                    // The word is scanned only when it could lower minX.
                    if (x < minX) {
                        // Lowest set bit of this word
                        int bit;
                        // Shifting left by 31 - bit leaves a nonzero value only once bit reaches
                        // the lowest set bit; for bits = 8 the loop stops at 3. bits is nonzero
                        // here, so both scans end.
                        for (bit = 0; bits << 31 - bit == 0; bit++) {
                        }
                        if (x + bit < minX) {
                            minX = x + bit;
                        }
                    }
                    if (x + 31 > maxX) {
                        // Highest set bit of this word
                        int bit;
                        // The unsigned shift, counting down from 31, stops at the highest set bit;
                        // for bits = 8 it also stops at 3.
                        for (bit = 31; bits >>> bit == 0; bit--) {
                        }
                        if (x + bit > maxX) {
                            maxX = x + bit;
                        }
                    }
                }
            }
        }
        // Holds {left, top, width, height}; the bounds are inclusive, so a single pixel gives a
        // width and height of 1.
        int[] enclosingRectangle = maxX >= minX && maxY >= minY
                ? new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1} : null;
        if (enclosingRectangle == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRectangle[0];
        int top = enclosingRectangle[1];
        int width = enclosingRectangle[2];
        int height = enclosingRectangle[3];
        // Evaluates to 1, so each sampled row fits in one int and x / 32 is always 0 below.
        int rowSize = (30 + 31) / 32;
        int[] sampled = new int[rowSize * 33];
        // Samples the 30x33 grid; odd rows are shifted by half a module
        for (int y2 = 0; y2 < 33; y2++) {
            // Takes the centre of row y2: with height 66, row 0 maps to top + 1 and row 1 to top +
            // 3.
            int iy = (height / 2 + y2 * height) / 33 + top;
            for (int x = 0; x < 30; x++) {
                // Odd rows add half a module of offset. The result is capped at the last column
                // before left is added.
                int ix = Math.min(((y2 & 1) * width / 2 + width / 2 + x * width) / 30, width - 1) + left;
                // With width 60, column 0 samples left + 1 on even rows and left + 2 on odd rows;
                // column 29 on an odd row gives 60, which is capped to 59.
                if (matrix.get(ix, iy)) {
                    sampled[x / 32 + y2 * rowSize] |= 1 << (x & 0x1f);
                }
            }
        }
        b_2 decoder = this.decoder;
        byte[] rsData = new byte[144];
        for (int y3 = 0; y3 < 33; y3++) {
            // For a dark module, each non-negative entry n sets bit 5 - n % 6 of byte n / 6, six
            // bits per byte with the highest first; n = 7 sets 0x10 in byte 1.
            int[] bitNodesRow = q6.a_2.a[y3];
            for (int x2 = 0; x2 < 30; x2++) {
                int nodeNumber = bitNodesRow[x2];
                if (nodeNumber >= 0 && (sampled[x2 / 32 + y3 * rowSize] >>> (x2 & 0x1f) & 1) != 0) {
                    rsData[nodeNumber / 6] |= (byte) (1 << 5 - nodeNumber % 6);
                }
            }
        }
        // The level is read only after this first call on bytes 0 to 9.
        decoder.a(rsData, 0, 10, 10, 0);
        byte[] data = null;
        // Only levels 2 to 5 are accepted; any other value throws FormatException.
        int errorCorrectionLevel = rsData[0] & 15;
        switch (errorCorrectionLevel) {
            case 2:
            case 3:
            case 4:
                decoder.a(rsData, 20, 84, 40, 1);
                decoder.a(rsData, 20, 84, 40, 2);
                data = new byte[94];
                break;
            case 5:
                decoder.a(rsData, 20, 68, 56, 1);
                decoder.a(rsData, 20, 68, 56, 2);
                data = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }
        // data joins bytes 0 to 9 with the bytes from index 20 on (84 of them for levels 2 to 4,
        // 68 for level 5); bytes 10 to 19 are left out.
        System.arraycopy(rsData, 0, data, 0, 10);
        System.arraycopy(rsData, 20, data, 10, data.length - 10);

        StringBuilder result = new StringBuilder(144);

        switch (errorCorrectionLevel) {
            case 2:
                // The decoded length picks how many leading zeros the postcode keeps. A length
                // over 10 is a format error.
                int postcodeLength = q6.a_2.a(data, new byte[]{39, 40, 41, 42, 31, 32});
                if (postcodeLength > 10) {
                    throw FormatException.getFormatInstance();
                }
                // The zero pattern pads to postcodeLength digits, so length 5 with value 1234
                // gives 01234.
                String postcode = new DecimalFormat("0000000000".substring(0, postcodeLength)).format((long) q6.a_2.a(data, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2}));
                // Country and service are padded to three digits, so 1 becomes 001.
                NumberFormat threeDigits = new DecimalFormat("000");
                String country = threeDigits.format((long) q6.a_2.a(data, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                String service = threeDigits.format((long) q6.a_2.a(data, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                result.append(q6.a_2.b(data, 10, 84));
                // The header is seven characters, so inserting at 9 places the fields two
                // characters after it; the fields are separated by the ASCII group separator.
                if (result.toString().startsWith("[)>\u001e01\u001d")) {
                    result.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                    break;
                } else {
                    result.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                    break;
                }
            case 3:
                String[] charsets = q6.a_2.b;
                // Each of the six postcode characters is picked from charsets[0] by the value read
                // at these six positions; a value past its length throws
                // StringIndexOutOfBoundsException.
                String postcode2 = String.valueOf(new char[]{charsets[0].charAt(q6.a_2.a(data, new byte[]{39, 40, 41, 42, 31, 32})),
                        charsets[0].charAt(q6.a_2.a(data, new byte[]{33, 34, 35, 36, 25, 26})),
                        charsets[0].charAt(q6.a_2.a(data, new byte[]{27, 28, 29, 30, 19, 20})),
                        charsets[0].charAt(q6.a_2.a(data, new byte[]{21, 22, 23, 24, 13, 14})),
                        charsets[0].charAt(q6.a_2.a(data, new byte[]{15, 16, 17, 18, 7, 8})),
                        charsets[0].charAt(q6.a_2.a(data, new byte[]{9, 10, 11, 12, 1, 2}))});
                NumberFormat threeDigits2 = new DecimalFormat("000");
                String country2 = threeDigits2.format((long) q6.a_2.a(data, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                String service2 = threeDigits2.format((long) q6.a_2.a(data, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                result.append(q6.a_2.b(data, 10, 84));
                if (result.toString().startsWith("[)>\u001e01\u001d")) {
                    result.insert(9, postcode2 + "\u001d" + country2 + "\u001d" + service2 + "\u001d");
                    break;
                } else {
                    result.insert(0, postcode2 + "\u001d" + country2 + "\u001d" + service2 + "\u001d");
                    break;
                }
            case 4:
                // Levels 4 and 5 add no fixed fields, and their text is built from data starting
                // at index 1.
                result.append(q6.a_2.b(data, 1, 93));
                break;
            case 5:
                result.append(q6.a_2.b(data, 1, 77));
                break;
        }
        String resultString = result.toString();
        String ecLevel = String.valueOf(errorCorrectionLevel);

        // The raw bytes attached are the joined data array, not rsData.
        Result mcr = new Result(resultString, data, EMPTY_POINTS, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            // The level is stored as its decimal string, such as "4".
            mcr.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return mcr;

    }
}
