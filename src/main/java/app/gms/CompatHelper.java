/*
 * Bundles unrelated helpers in one class, and its final type field picks the behaviour for the
 * methods that switch on it. The largest path is write. With type 9 it turns a string into a Data
 * Matrix symbol: mode encoders run over a shared EncodeState, the data is padded to the chosen
 * symbol's capacity, error correction codewords are added, codewords are placed diagonally in a
 * module grid, each data region is framed and the result is scaled into a BitGrid. Other types
 * route write to per-format writers. View helpers fall back from newer methods or use reflective
 * access, caching each lookup outcome in static fields shared by all instances. The remaining
 * methods supply a clock, an executor, a module version choice, colours and an ad binder proxy.
 */
package app.gms;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.View;

import androidx.transition.p0_2;
import androidx.transition.q0_2;

import com.google.android.gms.ads.internal.util.client.zzq;
import com.calranix.matrix.controller.AppController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.concurrent.Executors;

import ads.RewardedAdCreatorProxy;
import barcode.CodeFormat;
import barcode.CodeWriter;
import barcode.EncodeHint;
import codecs.MultiCodec;
import datamatrix.EncodeState;
import datamatrix.ErrorCorrector;
import datamatrix.ModeEncoder;
import datamatrix.ModulePlacement;
import datamatrix.ShapeHint;
import datamatrix.SymbolSpec;
import datamatrix.TextModeEncoder;
import encoding.EncodingException;
import events.EventCallback;
import grid.BitGrid;
import inject.InstanceProvider;
import linear.BasicLinearWriter;
import linear.LinearWriter;
import linear.LinearWriterVariant;
import modules.ModulePolicy;
import modules.ModuleSelection;
import modules.ModuleVersions;
import preferences.PreferenceStore;
import raster.ByteGrid;
import shared.SharedUtils;
import signing.SignatureSource;
import stacked.StackedCodeWriter;
import tasks.ExecutorWrapper;
import theme.ThemeManager;
import time.Clock;
import app.ui.DynamicColorResolver;
import writers.SupplementalWriter;

public class CompatHelper implements SignatureSource, EventCallback, CodeWriter, DynamicColorResolver, Clock, ModeEncoder, InstanceProvider, ModulePolicy, zzq {

    public static CompatHelper sInstance;
    /**
     * Cleared the first time either transition-alpha helper throws NoSuchMethodError; from then on
     * both alpha methods use the plain View alpha API for every instance.
     */
    public static boolean sAlphaSupported = true;

    /**
     * setViewFrame looks this method up at most once; the checked flag is set even when the lookup
     * fails, which leaves the method null so later calls do nothing.
     */
    public static Method sSetFrameMethod;
    public static boolean sSetFrameChecked;
    /**
     * Follows the same once-only lookup pattern as the setFrame method and is used by
     * setViewFlags.
     */
    public static Field sViewFlagsField;
    public static boolean sViewFlagsChecked;
    /**
     * These flags drop to false on NoSuchMethodError and are never set back; after that the
     * matching matrix setter does nothing, with no fallback.
     */
    public static boolean sAnimationMatrixAvailable = true;
    public static boolean sTransformMatrixAvailable = true;

    // selects which of the bundled behaviours this instance provides
    public final int type;

    /**
     * Only write (value 9) and the two colour methods (value 10) branch on type; encode and the
     * other methods ignore it, so the CompatHelper(14) in the encoder table acts only through
     * encode.
     */
    public CompatHelper(int type) {
        this.type = type;
    }

    /**
     * Returns the signature array of the named package, fetched with the GET_SIGNATURES flag; an
     * unknown package reaches the caller as NameNotFoundException.
     */
    public Signature[] getPackageSignatures(PackageManager pm, String pkg) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Tries the helper first; if it is missing at runtime, that is recorded once so no later call
     * retries it, and the view's ordinary alpha is returned.
     */
    public float getTransitionAlpha(View view) {
        if (sAlphaSupported) {
            try {
                return p0_2.a(view);
            } catch (NoSuchMethodError e) {
                sAlphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * Mode 5 step of the type 9 pipeline: it copies characters one by one until
     * SharedUtils.nextMode reports a mode other than 5, then requests a switch back to mode 0. The
     * copied run gets a length prefix in slot 0, and every codeword, prefix included, is scrambled
     * before it is appended.
     */
    @Override
    public void encode(EncodeState context) {
        StringBuilder buffer = new StringBuilder();
        // Placeholder for the length prefix; it stays 0 when the run ends the message and leaves
        // no spare data capacity.
        buffer.append((char) 0);

        while (context.hasMoreCharacters()) {
            buffer.append(context.getCurrentChar());
            // pos is advanced before nextMode looks ahead, so the look-ahead starts at the next
            // unread character.
            context.pos++;
            int newMode = SharedUtils.nextMode(context.message, context.pos, 5);
            if (newMode != 5) {
                // Tells the driver loop in write to continue with encoder 0; that loop resets the
                // field to -1.
                context.newEncoding = 0;
                break;
            }
        }
        // Number of copied characters, not counting the placeholder.
        int newModeCount = buffer.length() - 1;
        // The capacity check counts a single prefix byte, and updateSymbolInfo may move to a
        // larger symbol for this total.
        int codewordsAfter = context.codewords.length() + newModeCount + 1;
        context.updateSymbolInfo(codewordsAfter);
        boolean notAtLimit = context.symbolInfo.dataCapacity - codewordsAfter > 0;
        // The real length is stored unless the run ends the input and the symbol has no spare data
        // capacity, in which case the 0 placeholder stays.
        if (context.hasMoreCharacters() || notAtLimit) {
            // length field: one byte up to 249, two bytes up to 1555
            if (newModeCount <= 249) {
                buffer.setCharAt(0, (char) newModeCount);
            } else if (newModeCount <= 1555) {
                // Example: 300 characters put 249 + 300 / 250 = 250 in slot 0 and insert 300 % 250
                // = 50 right after it.
                buffer.setCharAt(0, (char) (249 + (newModeCount / 250)));
                buffer.insert(1, (char) (newModeCount % 250));
            } else {
                // A run longer than 1555 characters can't fit in two prefix bytes, so encoding
                // stops with an exception.
                throw new IllegalStateException(androidx.activity.result.LayoutTextUtils.appendNumber(newModeCount, "Message length not in valid ranges: "));
            }
        }

        // each codeword is randomized by its position before being written
        for (int i = 0, mod = buffer.length(); i < mod; ++i) {
            char c = buffer.charAt(i);

            // The key is read from the current output length before each write, so it changes as
            // codewords are appended. Example: with 3 codewords written and c = 200, 149 * 4 % 255
            // = 86, then 86 + 1 + 200 = 287, which is stored as 287 - 256 = 31.
            int pseudoRandom = ((149 * (context.codewords.length() + 1)) % 255) + 1 + (int) c;
            if (pseudoRandom <= 255) {
                context.writeCodeword((char) pseudoRandom);
            } else {
                context.writeCodeword((char) (pseudoRandom - 256));
            }
        }
    }

    /**
     * Compares the installed and remote versions of packageName. Selection is 0 when both are 0
     * and -1 when the local version is at least as new, including ties such as 3 and 3. It is 1
     * only when the remote version is strictly higher.
     */
    @Override
    public ModuleSelection selectModule(Context context, String packageName, ModuleVersions versions) {
        ModuleSelection result = new ModuleSelection();
        result.localVersion = versions.getLocalVersion(context, packageName);
        result.remoteVersion = versions.getRemoteVersion(context, packageName, true);
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
        } else if (result.localVersion >= result.remoteVersion) {
            result.selection = -1;
        } else {
            result.selection = 1;
        }
        return result;
    }

    /**
     * Type 9 builds a Data Matrix image directly; every other type chooses a writer by the
     * format's ordinal and passes it the same arguments.
     */
    @Override
    public BitGrid write(String contents, CodeFormat format, int height, EnumMap hints) throws EncodingException {
        switch (this.type) {
            default: {
                CodeWriter writer;
                // Ordinals 9, 12 and 13, and any ordinal outside 0 to 15, have no writer and throw
                // IllegalArgumentException carrying the format's text.
                switch (format.ordinal()) {
                    case 0:
                        writer = new com.google.android.material.shape.CodeSettingsCallback(1);
                        break;
                    case 1:
                        writer = new BasicLinearWriter();
                        break;
                    case 2:
                        writer = new LinearWriter(2);
                        break;
                    case 3:
                        writer = new LinearWriter(3);
                        break;
                    case 4:
                        writer = new LinearWriter(1);
                        break;
                    case 5:
                        // Delegates to a type 9 instance, which runs the Data Matrix branch below;
                        // that branch rejects every format except DATA_MATRIX.
                        writer = new CompatHelper(9);
                        break;
                    case 6:
                        writer = new LinearWriterVariant(1);
                        break;
                    case 7:
                        writer = new LinearWriterVariant(0);
                        break;
                    case 8:
                        writer = new LinearWriter(0);
                        break;
                    case 10:
                        writer = new StackedCodeWriter();
                        break;
                    case 11:
                        writer = new MultiCodec(1);
                        break;
                    case 14:
                        writer = new SupplementalWriter();
                        break;
                    case 15:
                        writer = new LinearWriterVariant(2);
                        break;
                    default:
                        throw new IllegalArgumentException("" + format);
                }
                return writer.write(contents, format, height, hints);
            }
            case 9: {
                // These checks run first, so empty contents, a wrong format or a negative height
                // fail before any encoding work starts.
                if (contents.isEmpty()) {
                    throw new IllegalArgumentException("Found empty contents");
                }
                if (format != CodeFormat.DATA_MATRIX) {
                    throw new IllegalArgumentException("" + format);
                }
                if (height < 0) {
                    throw new IllegalArgumentException(androidx.activity.result.LayoutTextUtils.appendNumber(height, "Requested dimensions can't be negative: 432x"));
                }
                // A missing shape hint defaults to FORCE_NONE; hints itself must be non-null,
                // since get is called on it directly.
                ShapeHint shape = (ShapeHint) hints.get(EncodeHint.DATA_MATRIX_SHAPE);
                if (shape == null) {
                    shape = ShapeHint.FORCE_NONE;
                }
                // size hints are rejected
                if (hints.get(EncodeHint.MIN_SIZE) != null) {
                    throw new ClassCastException();
                }
                if (hints.get(EncodeHint.MAX_SIZE) != null) {
                    throw new ClassCastException();
                }
                // Encoders are indexed by mode number. The value an encoder stores in newEncoding
                // becomes the index of the next one, and index 5 is this class's encode method.
                ModeEncoder[] steps = {new MultiCodec(14), new com.google.android.material.shape.CodeSettingsCallback(15), new TextModeEncoder(0), new TextModeEncoder(1), new MultiCodec(15), new CompatHelper(14)};
                EncodeState enc = new EncodeState(contents);
                enc.shape = shape;
                if (contents.startsWith("") && contents.endsWith("")) {
                    enc.writeCodeword((char) 236);
                    enc.skipAtEnd = 2;
                    enc.pos += 7;
                } else if (contents.startsWith("") && contents.endsWith("")) {
                    enc.writeCodeword((char) 237);
                    enc.skipAtEnd = 2;
                    enc.pos += 7;
                }
                int lastMode = 0;
                // Each pass lets the current encoder consume input. A switch request (newEncoding
                // >= 0) takes effect on the next pass and is reset to -1 so it is not applied
                // twice.
                while (enc.hasMoreCharacters()) {
                    steps[lastMode].encode(enc);
                    int newMode = enc.newEncoding;
                    if (newMode >= 0) {
                        lastMode = newMode;
                        enc.newEncoding = -1;
                    }
                }
                StringBuilder buffer = enc.codewords;
                int dataCodewords = buffer.length();
                // updateSymbolInfo chooses the symbol for the final codeword count; its
                // dataCapacity is the length the data must reach.
                enc.updateSymbolInfo(buffer.length());
                int numMaxDataCodewords = enc.symbolInfo.dataCapacity;
                if (dataCodewords < numMaxDataCodewords) {
                    // When capacity is left after encoding ended in a mode other than 0, 4 or 5,
                    // codeword 254 is written to leave that mode before padding.
                    if (lastMode != 0 && lastMode != 5 && lastMode != 4) {
                        enc.writeCodeword((char) 254);
                    }
                }
                // The first pad codeword is the plain value 129; only the pads after it are
                // scrambled.
                if (buffer.length() < numMaxDataCodewords) {
                    buffer.append((char) 129);
                }
                while (buffer.length() < numMaxDataCodewords) {
                    // The pad value depends on its 1-based position. Example: with 5 codewords
                    // present, position 6 gives 6 * 149 % 253 = 135, then 135 + 1 + 129 = 265,
                    // which exceeds 254 and becomes 11.
                    char pad = (char) (((buffer.length() + 1) * 149 % 253) + 1 + 129);
                    if (pad > 254) {
                        pad = (char) (pad - 254);
                    }
                    buffer.append(pad);
                }

                String encoded = buffer.toString();
                // The symbol is looked up again from the padded length, and the check below stops
                // unless it holds exactly that many data codewords.
                SymbolSpec info = SymbolSpec.lookup(encoded.length(), shape);
                int matrixHeight = info.matrixHeight;
                int matrixWidth = info.matrixWidth;
                if (encoded.length() != info.dataCapacity) {
                    throw new IllegalArgumentException("The number of codewords does not match the selected symbol");
                }
                StringBuilder sb = new StringBuilder(info.dataCapacity + info.errorCodewords);
                sb.append(encoded);
                int numDataBlocks = info.getInterleavedBlockCount();
                // With a single block, the error codewords are simply appended after the data.
                if (numDataBlocks == 1) {
                    sb.append(ErrorCorrector.createEcc(info.errorCodewords, encoded));
                } else {
                    // interleaved blocks: error correction is computed per block
                    sb.setLength(sb.capacity());
                    int[] numDataCodewords = new int[numDataBlocks];
                    int[] numECCodewords = new int[numDataBlocks];
                    for (int i = 0; i < numDataBlocks; ++i) {
                        numDataCodewords[i] = info.getDataLengthForBlock(i + 1);
                        numECCodewords[i] = info.blockErrorCodewords;
                    }
                    for (int i = 0; i < numDataBlocks; ++i) {
                        int size = numDataCodewords[i];
                        StringBuilder temp = new StringBuilder(size);
                        // Block i takes every numDataBlocks-th data codeword starting at i; with 2
                        // blocks, block 0 gets codewords 0, 2, 4 and block 1 gets 1, 3, 5.
                        for (int j = i; j < info.dataCapacity; j += numDataBlocks) {
                            temp.append(encoded.charAt(j));
                        }
                        String ec = ErrorCorrector.createEcc(numECCodewords[i], temp.toString());
                        // Error codewords are written back with the same stride, so block i's land
                        // at dataCapacity + i, dataCapacity + i + numDataBlocks, and so on.
                        for (int j = i, cIndex = 0; j < numECCodewords[i] * numDataBlocks; j += numDataBlocks, ++cIndex) {
                            sb.setCharAt(info.dataCapacity + j, ec.charAt(cIndex));
                        }
                    }
                }
                String codewords2 = sb.toString();
                // This grid covers only the data regions; the framing rows and columns are added
                // later.
                int symbolWidth = info.getHorizontalRegions() * matrixWidth;
                int symbolHeight = info.getVerticalRegions() * matrixHeight;
                // Slots holding a negative value are treated as not yet filled by the traversal
                // below.
                ModulePlacement placement = new ModulePlacement(symbolWidth, symbolHeight, codewords2);
                int b2 = placement.numColumns;
                byte[] bytes = (byte[]) placement.bits;
                // matrixY is passed to every placement call and goes up by one for each codeword
                // placed, so it tracks which codeword comes next.
                int matrixY = 0;
                // The traversal starts at row 4, column 0 and walks the grid in alternating
                // diagonal sweeps.
                int row = 4;
                int col = 0;
                int nr = symbolHeight;
                int nc = symbolWidth;
                do {
                    // Corner cases: when the sweep reaches these start positions, one codeword's
                    // bits 1 to 8 are split across modules on opposite edges; which case applies
                    // depends on nc modulo 4 or 8.
                    if (row == nr && col == 0) {
                        placement.placeModule(nr - 1, 0, matrixY, 1);
                        placement.placeModule(nr - 1, 1, matrixY, 2);
                        placement.placeModule(nr - 1, 2, matrixY, 3);
                        placement.placeModule(0, nc - 2, matrixY, 4);
                        placement.placeModule(0, nc - 1, matrixY, 5);
                        placement.placeModule(1, nc - 1, matrixY, 6);
                        placement.placeModule(2, nc - 1, matrixY, 7);
                        placement.placeModule(3, nc - 1, matrixY, 8);
                        ++matrixY;
                    }

                    // Applies only when the column count is not a multiple of 4.
                    if (row == nr - 2 && col == 0 && nc % 4 != 0) {
                        placement.placeModule(nr - 3, 0, matrixY, 1);
                        placement.placeModule(nr - 2, 0, matrixY, 2);
                        placement.placeModule(nr - 1, 0, matrixY, 3);
                        placement.placeModule(0, nc - 4, matrixY, 4);
                        placement.placeModule(0, nc - 3, matrixY, 5);
                        placement.placeModule(0, nc - 2, matrixY, 6);
                        placement.placeModule(0, nc - 1, matrixY, 7);
                        placement.placeModule(1, nc - 1, matrixY, 8);
                        ++matrixY;
                    }

                    // Requires nc % 8 == 4, which makes nc % 4 zero, so this case never runs
                    // together with the previous one.
                    if (row == nr - 2 && col == 0 && nc % 8 == 4) {
                        placement.placeModule(nr - 3, 0, matrixY, 1);
                        placement.placeModule(nr - 2, 0, matrixY, 2);
                        placement.placeModule(nr - 1, 0, matrixY, 3);
                        placement.placeModule(0, nc - 2, matrixY, 4);
                        placement.placeModule(0, nc - 1, matrixY, 5);
                        placement.placeModule(1, nc - 1, matrixY, 6);
                        placement.placeModule(2, nc - 1, matrixY, 7);
                        placement.placeModule(3, nc - 1, matrixY, 8);
                        ++matrixY;
                    }

                    // Reached only after the sweep has passed below the grid, and only for column
                    // counts divisible by 8.
                    if (row == nr + 4 && col == 2 && nc % 8 == 0) {
                        placement.placeModule(nr - 1, 0, matrixY, 1);
                        placement.placeModule(nr - 1, nc - 1, matrixY, 2);
                        placement.placeModule(0, nc - 3, matrixY, 3);
                        placement.placeModule(0, nc - 2, matrixY, 4);
                        placement.placeModule(0, nc - 1, matrixY, 5);
                        placement.placeModule(1, nc - 3, matrixY, 6);
                        placement.placeModule(1, nc - 2, matrixY, 7);
                        placement.placeModule(1, nc - 1, matrixY, 8);
                        ++matrixY;
                    }

                    // sweep upward to the right
                    while (true) {
                        // The bounds checks let a sweep start outside the grid; only unfilled
                        // slots inside it receive a codeword.
                        if (row < nr && col >= 0 && bytes[row * b2 + col] < 0) {
                            placement.placeCodeword(row, col, matrixY);
                            ++matrixY;
                        }
                        if (row - 2 < 0 || col + 2 >= nc) {
                            break;
                        }
                        row -= 2;
                        col += 2;
                    }
                    // Moves to the start of the next diagonal before reversing direction.
                    row--;
                    col += 5;
                    // sweep downward to the left
                    while (true) {
                        if (row >= 0 && col < nc && bytes[row * b2 + col] < 0) {
                            placement.placeCodeword(row, col, matrixY);
                            ++matrixY;
                        }
                        if (row + 2 >= nr || col - 2 < 0) {
                            break;
                        }
                        row += 2;
                        col -= 2;
                    }
                    row += 5;
                    col--;
                } while (row < nr || col < nc);
                // If the bottom-right module is still unfilled, it and the module diagonally
                // above-left of it are both set to 1.
                if (bytes[(nr - 1) * b2 + nc - 1] < 0) {
                    bytes[(nr - 1) * b2 + nc - 1] = 1;
                    bytes[(nr - 2) * b2 + nc - 2] = 1;
                }

                int numColumns = info.getHorizontalRegions() * matrixWidth;
                int numRows = info.getVerticalRegions() * matrixHeight;
                // Each region gains two rows and two columns for its frame. Example: 2 horizontal
                // regions 14 wide give 2 * 14 + 2 * 2 = 32 columns.
                int symbolWidth2 = info.getHorizontalRegions() * matrixWidth + info.getHorizontalRegions() * 2;
                int symbolHeight2 = info.getVerticalRegions() * matrixHeight + info.getVerticalRegions() * 2;
                ByteGrid matrix = new ByteGrid(symbolWidth2, symbolHeight2);
                // y1 is the output row; it runs ahead of r by the number of frame rows inserted so
                // far.
                int y1 = 0;
                for (int r = 0; r < numRows; ++r) {
                    // finder and timing patterns around every data region
                    if (r % matrixHeight == 0) {
                        // The top frame row alternates dark and light, starting dark at column 0.
                        int x = 0;
                        for (int column = 0; column < info.getHorizontalRegions() * matrixWidth + info.getHorizontalRegions() * 2; ++column) {
                            matrix.set(x, y1, column % 2 == 0);
                            ++x;
                        }
                        ++y1;
                    }
                    int x = 0;
                    for (int column = 0; column < numColumns; ++column) {
                        // The left edge of each region is solid, and its right edge alternates by
                        // row, dark on even rows.
                        if (column % matrixWidth == 0) {
                            matrix.set(x, y1, true);
                            ++x;
                        }
                        // A placed value of 1 is drawn dark; any other value stays light.
                        matrix.set(x, y1, bytes[r * b2 + column] == 1);
                        ++x;
                        if (column % matrixWidth == matrixWidth - 1) {
                            matrix.set(x, y1, r % 2 == 0);
                            ++x;
                        }
                    }
                    ++y1;
                    if (r % matrixHeight == matrixHeight - 1) {
                        // The bottom frame row of each region is fully dark.
                        int x2 = 0;
                        for (int column = 0; column < info.getHorizontalRegions() * matrixWidth + info.getHorizontalRegions() * 2; ++column) {
                            matrix.set(x2, y1, true);
                            ++x2;
                        }
                        ++y1;
                    }
                }
                int symbolWidth3 = matrix.width;
                int symbolHeight3 = matrix.height;
                // The output is at least 432 wide and height tall, and the symbol is scaled by the
                // largest whole factor that fits both and then centred. Example: a 16 x 16 symbol
                // with height 200 gives scale min(27, 12) = 12, left padding (432 - 192) / 2 = 120
                // and top padding (200 - 192) / 2 = 4.
                int width2 = Math.max(432, symbolWidth3);
                int height2 = Math.max(height, symbolHeight3);
                int scale = Math.min(width2 / symbolWidth3, height2 / symbolHeight3);
                int leftPadding = (width2 - symbolWidth3 * scale) / 2;
                int topPadding = (height2 - symbolHeight3 * scale) / 2;
                BitGrid result;
                // If the symbol is bigger than the requested size in either direction, the output
                // is the bare symbol at scale 1 with no padding.
                if (height >= symbolHeight3 && 432 >= symbolWidth3) {
                    result = new BitGrid(432, height);
                } else {
                    result = new BitGrid(symbolWidth3, symbolHeight3);
                    leftPadding = 0;
                    topPadding = 0;
                }
                int bitsLength = result.bits.length;
                // Every output bit starts clear; only dark modules are set by the drawing loop.
                for (int i = 0; i < bitsLength; i++) {
                    result.bits[i] = 0;
                }
                int inputY = 0;
                for (int outputY = topPadding; inputY < symbolHeight3; outputY += scale) {
                    int inputX = 0;
                    for (int outputX = leftPadding; inputX < symbolWidth3; outputX += scale) {
                        // Each dark module becomes a scale-by-scale block at its padded output
                        // position.
                        if (matrix.get(inputX, inputY) == 1) {
                            result.setRegion(outputX, outputY, scale, scale);
                        }
                        ++inputX;
                    }
                    ++inputY;
                }
                return result;
            }
        }
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * Always reports no match, whatever the input.
     */
    public boolean matchesSequence(CharSequence data) {
        return false;
    }

    @Override
    public Object get() {
        // Each call builds a new single-thread executor inside a new ExecutorWrapper; nothing is
        // cached between calls.
        return new ExecutorWrapper(2, Executors.newSingleThreadExecutor());
    }

    @Override
    public int getDefaultColor() {
        // Type 10 yields -1; every other type yields -3, the same value getAutoColor treats as an
        // unset preference.
        switch (this.type) {
            case 10:
                return -1;
            default:
                return -3;
        }
    }

    /**
     * Calls View's hidden setFrame through reflection. The lookup happens once and is shared by
     * all instances; if it fails, the call does nothing. Access errors are ignored, and an
     * exception thrown inside setFrame is rethrown unchecked with its cause.
     */
    public void setViewFrame(View view, int left, int top, int right, int bottom) {
        if (!sSetFrameChecked) {
            try {
                sSetFrameMethod = View.class.getDeclaredMethod(
                    "setFrame",
                    new Class[]{int.class, int.class, int.class, int.class}
                );
                sSetFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("ViewUtilsApi19", "Failed to retrieve setFrame method", e);
            }
            // Marked as checked even on failure, so the lookup is never retried.
            sSetFrameChecked = true;
        }
        Method method = sSetFrameMethod;
        if (method != null) {
            try {
                method.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException e) {}
            catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * reset and the event and scroll callbacks that follow have no effect in this class.
     */
    @Override
    public void reset() {
    }

    @Override
    public void onEvent(int n, Object obj) {
    }

    @Override
    public void onScrollProgress(int n, int n2, int n3, int n4) {
    }

    @Override
    public void onScrollLimit(int n, int n2, int n3, boolean b) {
    }

    /**
     * Mirrors getTransitionAlpha: after the first NoSuchMethodError, every call sets the plain
     * View alpha.
     */
    public void setTransitionAlpha(View view, float alpha) {
        if (sAlphaSupported) {
            try {
                p0_2.b(view, alpha);
                return;
            } catch (NoSuchMethodError e) {
                sAlphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * Writes visibility straight into View's private flag field, so setVisibility is never called;
     * as with setFrame, the field lookup happens only once.
     */
    public void setViewFlags(View view, int visibility) {
        if (!sViewFlagsChecked) {
            try {
                sViewFlagsField = View.class.getDeclaredField("mViewFlags");
                sViewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            sViewFlagsChecked = true;
        }
        if (sViewFlagsField != null) {
            try {
                // -13 is ~12, which clears the bits worth 4 and 8. Example: flags 0x1C with
                // visibility 4 become 0x10 | 4 = 0x14. visibility itself is not masked, so any
                // other bits it carries are set as well.
                int flags = sViewFlagsField.getInt(view);
                // replace the visibility bits, keep all other flags
                sViewFlagsField.setInt(view, visibility | (flags & -13));
            } catch (IllegalAccessException e) {}
        }
    }

    /**
     * Uses the helper only while it is available; once it throws NoSuchMethodError, later calls
     * leave the view unchanged.
     */
    public void setAnimationMatrix(View view, Matrix matrix) {
        if (sAnimationMatrixAvailable) {
            try {
                q0_2.b(view, matrix);
            } catch (NoSuchMethodError e) {
                sAnimationMatrixAvailable = false;
            }
        }
    }

    @Override
    public int getAutoColor() {
        // Type 10 returns the background of the theme from resolveTheme(true). Other types read
        // the stored preference, where -3 means unset and falls back to AppController's code
        // background colour.
        switch (this.type) {
            default:
                AppController.getInstance();
                int color = PreferenceStore.getInstance().getInt(-3, null, "pref_settings_code_color_primary_dark");
                return color == -3 ? AppController.getCodeBackgroundColor() : color;
            case 10:
                return ThemeManager.getInstance().resolveTheme(true).getBackgroundColor();
        }
    }

    public void setTransformMatrix(View view, Matrix matrix) {
        if (sTransformMatrixAvailable) {
            try {
                q0_2.c(view, matrix);
            } catch (NoSuchMethodError e) {
                sTransformMatrixAvailable = false;
            }
        }
    }

    @Override
    public Object zza(Object iBinder) {
        RewardedAdCreatorProxy result;
        IBinder iBinder2 = (IBinder) iBinder;
        if (iBinder2 == null) {
            result = null;
        } else {
            IInterface queryLocalInterface = iBinder2.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
            if (queryLocalInterface instanceof RewardedAdCreatorProxy) {
                result = (RewardedAdCreatorProxy) queryLocalInterface;
            } else {
                result = new RewardedAdCreatorProxy(iBinder2, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
            }
        }
        return result;
    }
}
