/*
 * Hands out one zip entry's bytes, one read at a time. A stored entry is copied straight from the
 * underlying stream. A deflated entry is inflated by the loop in read, which switches among the
 * HEADER, STORED and HUFFMAN modes. Every byte returned passes through put into a 32 KB ring
 * window, and length/distance copies read back from that window. Bits are taken lowest first
 * through bits, which keeps leftover bits in bitBuffer between calls, and decode walks the
 * canonical tables that build fills in.
 */
package app.archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data of one zip entry: a stored entry's bytes as they are, a deflated entry's inflated as
 * they are read (DEFLATE, RFC 1951: stored, fixed and dynamic Huffman blocks, 32 KB window).
 */
final class EntryStream extends InputStream {

    /**
     * Index is the length symbol minus 257; the copy length is the base plus that many extra bits,
     * e.g. symbol 265 gives index 8, so 11 plus one bit, which is 11 or 12.
     */
    private static final int[] LENGTH_BASE = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
            35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258};
    private static final int[] LENGTH_EXTRA = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
            3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
    /**
     * Distance code d gives DISTANCE_BASE[d] plus DISTANCE_EXTRA[d] extra bits, e.g. code 4 gives
     * 5 plus one bit, which is 5 or 6.
     */
    private static final int[] DISTANCE_BASE = {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129,
            193, 257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577};
    private static final int[] DISTANCE_EXTRA = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
            7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};
    /** The order in which a dynamic block sends its code length code lengths. */
    private static final int[] CODE_ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    /** Between blocks, in a stored block, in a Huffman block. */
    private static final int HEADER = 0;
    private static final int STORED = 1;
    private static final int HUFFMAN = 2;

    private final InputStream in;
    /**
     * Holds bitCount bits not yet used, lowest first; both block headers and Huffman codes draw on
     * it, so no bits are lost between reads.
     */
    private int bitBuffer;
    private int bitCount;
    private int mode = HEADER;
    private boolean lastBlock;
    /**
     * Bytes still to copy from the current stored block, or from the whole entry when it is
     * stored.
     */
    private long storedLeft;

    /**
     * The last 32768 bytes put out; windowPos is the next slot to write, wrapping through the &
     * 32767 mask.
     */
    private final byte[] window = new byte[32768];
    private int windowPos;
    /**
     * A back-reference still being copied: bytes left and how far back they start.
     */
    private int copyLength;
    private int copyDistance;

    /** Count of codes of each length, and the symbols in code order, as in RFC 1951 3.2.2. */
    private final int[] lengthCount = new int[16];
    /**
     * Sized for the 288 literal/length symbols and the 30 distance symbols.
     */
    private final int[] lengthSymbol = new int[288];
    private final int[] distanceCount = new int[16];
    private final int[] distanceSymbol = new int[30];

    /**
     * storedSize is the entry's size when it is stored; -1 for a deflated entry.
     */
    EntryStream(InputStream in, int storedSize) {
        this.in = in;
        if (storedSize >= 0) {
            mode = STORED;
            storedLeft = storedSize & 0xFFFFFFFFL;
            // With lastBlock set, HEADER mode returns -1 once storedLeft runs out, and no block
            // header is read.
            lastBlock = true;
        }
    }

    public int read() throws IOException {
        while (true) {
            // Since put moves windowPos on, a distance shorter than the length repeats bytes, e.g.
            // distance 1 with length 4 gives the last byte four times.
            if (copyLength > 0) {
                copyLength--;
                return put(window[(windowPos - copyDistance) & 32767]);
            }
            if (mode == STORED) {
                if (storedLeft > 0) {
                    storedLeft--;
                    int b = in.read();
                    if (b < 0) {
                        throw new IOException("Unexpected end of entry");
                    }
                    return put((byte) b);
                }
                // HEADER then ends the stream after the last block, or reads the next block
                // header.
                mode = HEADER;
            } else if (mode == HUFFMAN) {
                int symbol = decode(lengthCount, lengthSymbol);
                if (symbol < 256) {
                    return put((byte) symbol);
                }
                if (symbol == 256) {
                    mode = HEADER;
                    continue;
                }
                // Symbols 257 and above are length codes; a distance code always follows one.
                symbol -= 257;
                if (symbol >= 29) {
                    throw new IOException("Bad length code");
                }
                copyLength = LENGTH_BASE[symbol] + bits(LENGTH_EXTRA[symbol]);
                symbol = decode(distanceCount, distanceSymbol);
                if (symbol >= 30) {
                    throw new IOException("Bad distance code");
                }
                copyDistance = DISTANCE_BASE[symbol] + bits(DISTANCE_EXTRA[symbol]);
            } else {
                if (lastBlock) {
                    return -1;
                }
                readBlockHeader();
            }
        }
    }

    /**
     * Returns -1 only when nothing was read before the end; a length of 0 returns 0.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int done = 0;
        while (done < length) {
            int b = read();
            if (b < 0) {
                return done == 0 ? -1 : done;
            }
            buffer[offset + done] = (byte) b;
            done++;
        }
        return done;
    }

    public void close() throws IOException {
        in.close();
    }

    /**
     * Returns the byte as 0 to 255, so no data byte looks like the -1 end mark.
     */
    private int put(byte b) {
        window[windowPos] = b;
        windowPos = (windowPos + 1) & 32767;
        return b & 0xFF;
    }

    private void readBlockHeader() throws IOException {
        lastBlock = bits(1) == 1;
        int type = bits(2);
        if (type == 0) {
            // A stored block starts at the next byte: the bits left of this one are dropped.
            bitBuffer = 0;
            bitCount = 0;
            // LEN and NLEN are little-endian, and NLEN must be LEN's ones' complement, e.g. length
            // 5 needs check 0xFFFA.
            int length = readByte() | (readByte() << 8);
            int check = readByte() | (readByte() << 8);
            if (length != (~check & 0xFFFF)) {
                throw new IOException("Bad stored block length");
            }
            storedLeft = length;
            mode = STORED;
        } else if (type == 1) {
            // Holds the fixed code lengths: literal/length symbols 0 to 287, then the 30 distance
            // symbols.
            int[] lengths = new int[288 + 30];
            for (int i = 0; i < 144; i++) {
                lengths[i] = 8;
            }
            for (int i = 144; i < 256; i++) {
                lengths[i] = 9;
            }
            for (int i = 256; i < 280; i++) {
                lengths[i] = 7;
            }
            for (int i = 280; i < 288; i++) {
                lengths[i] = 8;
            }
            for (int i = 288; i < 288 + 30; i++) {
                lengths[i] = 5;
            }
            build(lengthCount, lengthSymbol, lengths, 0, 288);
            build(distanceCount, distanceSymbol, lengths, 288, 30);
            mode = HUFFMAN;
        } else if (type == 2) {
            readDynamicTables();
            mode = HUFFMAN;
        } else {
            throw new IOException("Bad block type");
        }
    }

    private void readDynamicTables() throws IOException {
        // Counts of literal/length codes, distance codes and code length codes sent.
        int literals = bits(5) + 257;
        int distances = bits(5) + 1;
        int codeLengths = bits(4) + 4;
        int[] lengths = new int[19];
        for (int i = 0; i < codeLengths; i++) {
            // Code lengths that are not sent stay 0, which marks the symbol as unused.
            lengths[CODE_ORDER[i]] = bits(3);
        }
        int[] codeCount = new int[16];
        int[] codeSymbol = new int[19];
        build(codeCount, codeSymbol, lengths, 0, 19);

        // Literal and distance lengths come as one run, so a repeat may go on from the last
        // literal into the distances.
        lengths = new int[literals + distances];
        int i = 0;
        while (i < literals + distances) {
            int symbol = decode(codeCount, codeSymbol);
            if (symbol < 16) {
                lengths[i++] = symbol;
                continue;
            }
            int value = 0;
            int repeat;
            // 16 repeats the previous length 3 to 6 times; 17 gives 3 to 10 zeros; 18 gives 11 to
            // 138 zeros.
            if (symbol == 16) {
                if (i == 0) {
                    throw new IOException("Repeat with no previous length");
                }
                value = lengths[i - 1];
                repeat = 3 + bits(2);
            } else if (symbol == 17) {
                repeat = 3 + bits(3);
            } else {
                repeat = 11 + bits(7);
            }
            if (i + repeat > literals + distances) {
                throw new IOException("Too many code lengths");
            }
            while (repeat-- > 0) {
                lengths[i++] = value;
            }
        }
        build(lengthCount, lengthSymbol, lengths, 0, literals);
        build(distanceCount, distanceSymbol, lengths, literals, distances);
    }

    /**
     * Canonical Huffman table from code lengths: count[len] codes of each length, symbols sorted
     * by code.
     */
    private static void build(int[] count, int[] symbol, int[] lengths, int from, int n) {
        // The same arrays are reused for every block, so the counts start again at 0.
        for (int len = 0; len < 16; len++) {
            count[len] = 0;
        }
        for (int s = 0; s < n; s++) {
            count[lengths[from + s]]++;
        }
        int[] offsets = new int[16];
        // offsets[len] is the first slot for codes of that length, e.g. one code of length 1 and
        // two of length 2 give offsets[2] = 1 and offsets[3] = 3.
        for (int len = 1; len < 15; len++) {
            offsets[len + 1] = offsets[len] + count[len];
        }
        for (int s = 0; s < n; s++) {
            if (lengths[from + s] != 0) {
                // Symbols of one length go in ascending order, which is the order of their
                // canonical codes.
                symbol[offsets[lengths[from + s]]++] = s;
            }
        }
    }

    /**
     * Takes one bit at a time, highest code bit first. A code lies within this length when code -
     * first < count. E.g. with lengths A=1, B=2, C=2, bits 1 then 0 give code 2, first 2, index 1,
     * so the symbol is B.
     */
    private int decode(int[] count, int[] symbol) throws IOException {
        int code = 0;
        int first = 0;
        int index = 0;
        for (int len = 1; len < 16; len++) {
            code |= bits(1);
            int n = count[len];
            if (code - n < first) {
                return symbol[index + (code - first)];
            }
            index += n;
            first += n;
            first <<= 1;
            code <<= 1;
        }
        // No code of 15 bits or fewer matched.
        throw new IOException("Bad Huffman code");
    }

    /**
     * Adds whole bytes above the buffered bits until there are enough, e.g. buffer 0b101 holding 3
     * bits gives bits(2) = 0b01 and leaves 0b1 holding 1 bit.
     */
    private int bits(int need) throws IOException {
        int value = bitBuffer;
        while (bitCount < need) {
            value |= readByte() << bitCount;
            bitCount += 8;
        }
        bitBuffer = value >>> need;
        bitCount -= need;
        return value & ((1 << need) - 1);
    }

    /**
     * A short entry throws here instead of passing -1 on as data.
     */
    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("Unexpected end of entry");
        }
        return b;
    }
}
