package app.barcode.scan;

/** This provides an easy abstraction to read bits at a time from a sequence of bytes, where the
 * number of bits read is not often a multiple of 8. */
public final class BitSource {

    /**
     * Read position is bytePos plus bitPos bits into that byte. bitPos stays in 0..7 after every
     * read.
     */
    public final byte[] data;
    public int bitPos;
    public int bytePos;

    public BitSource(byte[] data) {
        this.data = data;
    }

    public BitSource(byte[] data, int bytePos, int bitPos) {
        this.data = data;
        this.bytePos = bytePos;
        this.bitPos = bitPos;
    }

    /** @return number of bits that can still be read. */
    public int bitsAvailable() {
        // Example: 3 bytes, bytePos 1, bitPos 3 gives 2 * 8 - 3 = 13 bits left.
        return (data.length - bytePos) * 8 - bitPos;
    }

    /** <p>Reads the given number of bits. The read may span multiple bytes.</p>
     *
     * <p>The caller provides a number of bits to read, from 1 to 32.</p>
     *
     * @param numBits from 1 to 32
     * @return int representing the bits read. The bits will appear as the least-significant
     *         bits of the int
     * @throws IllegalArgumentException if numBits isn't in the valid range or exceeds the
     *         bits available
     */
    public int readBits(int numBits) {
        // Also rejects a request longer than what remains, so the reads below never pass the end
        // of data.
        if (numBits < 1 || numBits > 32 || numBits > bitsAvailable()) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }

        int result = 0;

        // First, read remainder from current byte
        if (bitPos > 0) {
            int bitsLeft = 8 - bitPos;
            int toRead = Math.min(numBits, bitsLeft);
            int bitsToNotRead = bitsLeft - toRead;
            // Bits are taken most significant first. Example: bitPos 3, numBits 2 gives bitsLeft
            // 5, toRead 2, mask 0x18, result = bits 3 and 4.
            int mask = (0xFF >> (8 - toRead)) << bitsToNotRead;
            result = (data[bytePos] & mask) >> bitsToNotRead;
            numBits -= toRead;
            bitPos += toRead;
            if (bitPos == 8) {
                bitPos = 0;
                bytePos++;
            }
        }

        // Next read whole bytes
        if (numBits > 0) {
            while (numBits >= 8) {
                // The & 0xFF stops a negative byte from sign-extending into the upper bits of
                // result. A 32-bit read can return a negative int.
                result = (result << 8) | (data[bytePos] & 0xFF);
                bytePos++;
                numBits -= 8;
            }

            // Finally read a partial byte
            if (numBits > 0) {
                int bitsToNotRead = 8 - numBits;
                // Example: numBits 3 gives mask 0xE0, the top three bits. bitPos stays below 8
                // here, so no byte advance is needed.
                int mask = (0xFF >> bitsToNotRead) << bitsToNotRead;
                result = (result << numBits) | ((data[bytePos] & mask) >> bitsToNotRead);
                bitPos += numBits;
            }
        }

        return result;
    }
}
