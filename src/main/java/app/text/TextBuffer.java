/*
 * Collects characters and turns them into a String, a char[] or a number on demand. The content is
 * either a range of a caller's array read in place (shared mode, while sharedOffset >= 0), an
 * owned buffer after a list of filled segments, or a cached String or char[]. Appends first copy
 * shared content into the owned buffer, and every mutator clears both caches so later reads
 * rebuild them. Arrays added by growth are always created with new; only allocChars and dispose
 * use the pool.
 */
package app.text;

import S.NumberParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public final class TextBuffer {
    static final char[] EMPTY_CHARS = new char[0];
    private char[] sharedBuffer;
    private int sharedLength;
    private ArrayList segments;
    private boolean segmented;
    private int segmentedLength;
    private String cachedString;
    private char[] cachedChars;
    private final DebugChartView pool;
    private char[] buffer;
    private int position;
    /**
     * -1 when not shared; otherwise where the content starts in sharedBuffer.
     */
    private int sharedOffset;

    /**
     * Leaves sharedOffset at 0, so a new instance counts as shared with no array and length 0; the
     * first append goes through unshare, which allocates.
     */
    public TextBuffer(DebugChartView pool) {
        this.pool = pool;
    }

    /**
     * The whole array is content: position is its length and shared mode is off.
     */
    protected TextBuffer(DebugChartView pool, char[] buffer) {
        this.pool = pool;
        this.buffer = buffer;
        position = buffer.length;
        sharedOffset = -1;
    }

    /**
     * Copies the shared range into the owned buffer, reallocating when it cannot hold the range
     * plus extra: 10 shared chars before append(char) ask for 26 slots. segmentedLength is zeroed
     * because the copy becomes the whole content.
     */
    private void unshare(int extra) {
        int len = sharedLength;
        sharedLength = 0;
        char[] sb = sharedBuffer;
        sharedBuffer = null;
        int offset = sharedOffset;
        sharedOffset = -1;
        int needed = extra + len;
        if (buffer == null || needed > buffer.length) {
            buffer = allocChars(needed);
        }
        if (len > 0) {
            System.arraycopy(sb, offset, buffer, 0, len);
        }
        segmentedLength = 0;
        position = len;
    }

    /**
     * Without a pool the array has at least 500 slots, so allocChars(0) gives 500; with one, the
     * request goes to the pool under the same 2 that dispose releases with.
     */
    private char[] allocChars(int size) {
        if (pool != null) {
            return pool.allocCharBuffer(2, size);
        }
        return new char[Math.max(size, 500)];
    }

    private char[] newChars(int size) {
        return new char[size];
    }

    private void clearSegments() {
        segmented = false;
        segments.clear();
        segmentedLength = 0;
        position = 0;
    }

    /**
     * Moves the full buffer onto segments and starts a new one 1.5 times as long, kept between 500
     * and 65536: length 200 gives 500, 400 gives 600, 50000 gives 65536.
     */
    private void rollSegment(int minimum) {
        if (segments == null) {
            segments = new ArrayList();
        }
        char[] buf = buffer;
        segmented = true;
        segments.add(buf);
        segmentedLength += buf.length;
        position = 0;
        int length = buf.length;
        int size = length + (length >> 1);
        int cap = 500;
        if (size >= 500) {
            cap = 65536;
            if (size > 65536) {
                size = cap;
            }
        } else {
            size = cap;
        }
        buffer = newChars(size);
    }

    public static TextBuffer wrap(char[] chars) {
        return new TextBuffer(null, chars);
    }

    /**
     * Builds a new array from the cached String, the shared range, or all segments in order
     * followed by buffer[0, position).
     */
    private char[] buildChars() {
        String str = cachedString;
        if (str != null) {
            return str.toCharArray();
        }
        int offset = sharedOffset;
        if (offset >= 0) {
            int len = sharedLength;
            if (len < 1) {
                return EMPTY_CHARS;
            }
            if (offset == 0) {
                return Arrays.copyOf(sharedBuffer, len);
            }
            return Arrays.copyOfRange(sharedBuffer, offset, len + offset);
        }
        int total = length();
        if (total < 1) {
            return EMPTY_CHARS;
        }
        char[] result = newChars(total);
        int pos = 0;
        ArrayList segs = segments;
        if (segs != null) {
            int size = segs.size();
            for (int idx = 0; idx < size; idx++) {
                char[] seg = (char[]) segments.get(idx);
                int segLength = seg.length;
                System.arraycopy(seg, 0, result, pos, segLength);
                pos += segLength;
            }
        }
        System.arraycopy(buffer, 0, result, pos, position);
        return result;
    }

    public int length() {
        if (sharedOffset >= 0) {
            return sharedLength;
        }
        char[] chars = cachedChars;
        if (chars != null) {
            return chars.length;
        }
        String str = cachedString;
        if (str != null) {
            return str.length();
        }
        return segmentedLength + position;
    }

    /**
     * Once not shared this needs an owned buffer; a full one is rolled into segments first.
     */
    public void append(char ch) {
        if (sharedOffset >= 0) {
            unshare(16);
        }
        cachedString = null;
        cachedChars = null;
        char[] buf = buffer;
        if (position >= buf.length) {
            rollSegment(1);
            buf = buffer;
        }
        buf[position++] = ch;
    }

    /**
     * Fills the free tail, then rolls and copies up to a whole new buffer at a time until len is
     * used: with 490 of 500 used, 30 chars put 10 here and 20 at the start of a 750-slot buffer,
     * leaving position 20.
     */
    public void append(String str, int start, int len) {
        if (sharedOffset >= 0) {
            unshare(len);
        }
        cachedString = null;
        cachedChars = null;
        char[] buf = buffer;
        int bufLength = buf.length;
        int pos = position;
        int free = bufLength - pos;
        if (free >= len) {
            str.getChars(start, start + len, buf, pos);
            position += len;
            return;
        }
        if (free > 0) {
            int mid = start + free;
            str.getChars(start, mid, buf, pos);
            len -= free;
            start = mid;
        }
        while (true) {
            rollSegment(len);
            int min = Math.min(buffer.length, len);
            int next = start + min;
            str.getChars(start, next, buffer, 0);
            position += min;
            len -= min;
            if (len <= 0) {
                return;
            }
            start = next;
        }
    }

    /**
     * Same chunking as the String overload, copying with System.arraycopy.
     */
    public void append(char[] chars, int start, int len) {
        if (sharedOffset >= 0) {
            unshare(len);
        }
        cachedString = null;
        cachedChars = null;
        char[] buf = buffer;
        int bufLength = buf.length;
        int pos = position;
        int free = bufLength - pos;
        if (free >= len) {
            System.arraycopy(chars, start, buf, pos, len);
            position += len;
            return;
        }
        if (free > 0) {
            System.arraycopy(chars, start, buf, pos, free);
            start += free;
            len -= free;
        }
        do {
            rollSegment(len);
            int min = Math.min(buffer.length, len);
            System.arraycopy(chars, start, buffer, 0, min);
            position += min;
            start += min;
            len -= min;
        } while (len > 0);
    }

    /**
     * The built array is cached until the next mutation, and length() then reports its size.
     */
    public char[] getChars() {
        char[] chars = this.cachedChars;
        if (chars == null) {
            chars = buildChars();
            cachedChars = chars;
        }
        return chars;
    }

    /**
     * Parses in place when the content sits in one array: cached chars, the shared range or an
     * unsegmented buffer; segmented content is joined by getChars first.
     */
    public BigDecimal toBigDecimal() {
        char[] chars = cachedChars;
        if (chars != null) {
            return NumberParser.parseBigDecimal(chars);
        }
        int offset = sharedOffset;
        if (offset >= 0) {
            char[] sb = sharedBuffer;
            if (sb != null) {
                return NumberParser.parseBigDecimal(sb, offset, sharedLength);
            }
        }
        if (segmentedLength == 0) {
            char[] buf = buffer;
            if (buf != null) {
                return NumberParser.parseBigDecimal(buf, 0, position);
            }
        }
        return NumberParser.parseBigDecimal(getChars());
    }

    public double toDouble() {
        return NumberParser.parseDouble(asString());
    }

    /**
     * With negative set, the first char is skipped as the sign and the result negated: shared
     * "-42" parses "42" and returns -42. Outside shared mode only buffer[0, position) is read.
     */
    public int toInt(boolean negative) {
        int offset = sharedOffset;
        if (offset >= 0) {
            char[] sb = sharedBuffer;
            if (sb != null) {
                if (negative) {
                    return -NumberParser.parseInt(sb, offset + 1, sharedLength - 1);
                }
                return NumberParser.parseInt(sb, offset, sharedLength);
            }
        }
        if (negative) {
            return -NumberParser.parseInt(buffer, 1, position - 1);
        }
        return NumberParser.parseInt(buffer, 0, position);
    }

    public long toLong(boolean negative) {
        int offset = sharedOffset;
        if (offset >= 0) {
            char[] sb = sharedBuffer;
            if (sb != null) {
                if (negative) {
                    return -NumberParser.parseLong(sb, offset + 1, sharedLength - 1);
                }
                return NumberParser.parseLong(sb, offset, sharedLength);
            }
        }
        if (negative) {
            return -NumberParser.parseLong(buffer, 1, position - 1);
        }
        return NumberParser.parseLong(buffer, 0, position);
    }

    /**
     * Built once and cached; the segment join presizes its StringBuilder to the full length.
     */
    public String asString() {
        if (cachedString == null) {
            char[] chars = cachedChars;
            if (chars != null) {
                cachedString = new String(chars);
            } else {
                int offset = sharedOffset;
                String empty = "";
                if (offset >= 0) {
                    int len = sharedLength;
                    if (len < 1) {
                        cachedString = "";
                        return "";
                    }
                    cachedString = new String(sharedBuffer, offset, len);
                } else {
                    int segTotal = segmentedLength;
                    int pos = position;
                    if (segTotal == 0) {
                        cachedString = pos != 0 ? new String(buffer, 0, pos) : empty;
                    } else {
                        StringBuilder builder = new StringBuilder(segTotal + pos);
                        ArrayList segs = segments;
                        if (segs != null) {
                            int size = segs.size();
                            for (int idx = 0; idx < size; idx++) {
                                char[] seg = (char[]) segments.get(idx);
                                builder.append(seg, 0, seg.length);
                            }
                        }
                        builder.append(buffer, 0, position);
                        cachedString = builder.toString();
                    }
                }
            }
        }
        return cachedString;
    }

    /**
     * Empties the content and hands out the owned buffer, allocating one if absent, for a caller
     * to write into; written chars count only after setPosition.
     */
    public char[] detachBuffer() {
        sharedOffset = -1;
        position = 0;
        sharedLength = 0;
        sharedBuffer = null;
        cachedString = null;
        cachedChars = null;
        if (segmented) {
            clearSegments();
        }
        char[] buf = buffer;
        if (buf == null) {
            buf = allocChars(0);
            buffer = buf;
        }
        return buf;
    }

    /**
     * Same growth as rollSegment, but hands the new empty buffer back to a caller writing
     * directly.
     */
    public char[] growBuffer() {
        if (segments == null) {
            segments = new ArrayList();
        }
        segmented = true;
        segments.add(buffer);
        int length = buffer.length;
        segmentedLength += length;
        position = 0;
        int size = length + (length >> 1);
        int cap = 500;
        if (size >= 500) {
            cap = 65536;
            if (size > 65536) {
                size = cap;
            }
        } else {
            size = cap;
        }
        buffer = newChars(size);
        return buffer;
    }

    /**
     * Guarantees room for one char at position by unsharing, allocating or rolling.
     */
    public char[] ensureCapacity() {
        if (sharedOffset >= 0) {
            unshare(1);
        } else {
            char[] buf = buffer;
            if (buf == null) {
                buffer = allocChars(0);
            } else if (position >= buf.length) {
                rollSegment(1);
            }
        }
        return buffer;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the backing array untrimmed: content starts at getOffset() and spans length() chars,
     * and slots beyond that are not content.
     */
    public char[] rawChars() {
        if (sharedOffset >= 0) {
            return sharedBuffer;
        }
        char[] chars = cachedChars;
        if (chars != null) {
            return chars;
        }
        String str = cachedString;
        if (str != null) {
            return cachedChars = str.toCharArray();
        }
        if (!segmented) {
            char[] buf = buffer;
            return buf == null ? EMPTY_CHARS : buf;
        }
        return getChars();
    }

    public int getOffset() {
        int offset = sharedOffset;
        return offset < 0 ? 0 : offset;
    }

    @Override
    public String toString() {
        return asString();
    }

    /**
     * Resets to empty and, with a pool, releases the buffer to it and nulls the field, so the next
     * ensureCapacity, detachBuffer or setChars allocates anew.
     */
    public void dispose() {
        sharedOffset = -1;
        position = 0;
        sharedLength = 0;
        sharedBuffer = null;
        cachedChars = null;
        if (segmented) {
            clearSegments();
        }
        if (pool != null) {
            char[] buf = buffer;
            if (buf != null) {
                buffer = null;
                pool.releaseCharBuffer(2, buf);
            }
        }
    }

    /**
     * Copies the range into owned storage; a missing buffer is first allocated for len chars.
     */
    public void setChars(char[] chars, int start, int len) {
        sharedBuffer = null;
        sharedOffset = -1;
        sharedLength = 0;
        cachedString = null;
        cachedChars = null;
        if (segmented) {
            clearSegments();
        } else if (buffer == null) {
            buffer = allocChars(len);
        }
        segmentedLength = 0;
        position = 0;
        append(chars, start, len);
    }

    /**
     * Reads the caller's array in place without copying, so the caller's later writes show through
     * until an append unshares.
     */
    public void setShared(char[] chars, int offset, int len) {
        cachedString = null;
        cachedChars = null;
        sharedBuffer = chars;
        sharedOffset = offset;
        sharedLength = len;
        if (segmented) {
            clearSegments();
        }
    }

    /**
     * The String becomes the content; the owned buffer stays but is emptied.
     */
    public void setString(String str) {
        sharedBuffer = null;
        sharedOffset = -1;
        sharedLength = 0;
        cachedString = str;
        cachedChars = null;
        if (segmented) {
            clearSegments();
        }
        position = 0;
    }

    /**
     * Records how many chars of the current buffer hold content after direct writes into it.
     */
    public void setPosition(int pos) {
        position = pos;
    }
}
