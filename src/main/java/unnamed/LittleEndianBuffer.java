/*
 * Reads and writes 16- and 32-bit values and UTF-16 strings at offsets the caller gives, least
 * significant byte first. Each fixed-size read and write checks that the whole value fits before
 * it touches the array. Strings are stored as consecutive chars of two bytes each.
 */
package unnamed;

import java.util.Arrays;

// Byte buffer with little-endian accessors; strings are stored as 16-bit chars.
public class LittleEndianBuffer {
    /**
     * The constructor that takes an array stores that array itself, so writes are visible to
     * whoever passed it in.
     */
    protected byte[] data;

    public LittleEndianBuffer(byte[] buffer) {
        data = buffer;
    }

    public LittleEndianBuffer(int size) {
        data = new byte[size];
    }

    private String offsetErrorMessage(int offset) {
        return "Buffer is too small (offset=" + offset + ", buffer.length=" + data.length + ")";
    }

    private String stringErrorMessage(int offset, String text) {
        return "Buffer is too small (offset=" + offset + ", string.length()=" + text.length() + ", buffer.length=" + data.length + ")";
    }

    public byte[] toByteArray() {
        // Returns a copy, so later writes do not change the returned array.
        return Arrays.copyOf(data, data.length);
    }

    public void writeString(int offset, String text) {
        // Checked before the loop so that a string which does not fit writes nothing; for example,
        // offset 4 and "abc" need a buffer of at least 10 bytes.
        int length = offset + (text.length() * 2);
        if (length > data.length) {
            throw new Error(stringErrorMessage(offset, text));
        }
        for (int i = 0; i < text.length(); i++) {
            writeChar((i * 2) + offset, text.charAt(i));
        }
    }

    public void writeChar(int offset, char value) {
        writeShort(offset, (short) value);
    }

    public void writeInt(int offset, int value) {
        byte[] buffer = this.data;
        if (offset + 4 <= buffer.length) {
            // Example: 0x01020304 is stored as 04 03 02 01 from offset upward.
            buffer[offset] = (byte) value;
            buffer[offset + 1] = (byte) (value >>> 8);
            buffer[offset + 2] = (byte) (value >>> 16);
            buffer[offset + 3] = (byte) (value >>> 24);
            return;
        }
        throw new IllegalDateException(offsetErrorMessage(offset));
    }

    public void writeShort(int offset, short value) {
        byte[] buffer = this.data;
        if (offset + 2 <= buffer.length) {
            buffer[offset] = (byte) value;
            buffer[offset + 1] = (byte) (value >>> 8);
            return;
        }
        throw new IllegalDateException(offsetErrorMessage(offset));
    }

    protected int readUnsignedByte(int offset) {
        // Masks off sign extension: byte -1 becomes 255, so the shifts in the readers do not
        // spread sign bits.
        return this.data[offset] & 255;
    }

    public char readChar(int offset) {
        // The short-to-char cast keeps all 16 bits, so 0xFFFF reads back as char 65535 rather than
        // -1.
        return (char) readShortAt(offset);
    }

    public int readInt() {
        return readIntAt(0);
    }

    public int readIntAt(int offset) {
        if (offset + 4 <= this.data.length) {
            // Rebuilds the value starting from the highest-addressed byte, the inverse of
            // writeInt.
            return ((((((readUnsignedByte(offset + 3) << 8) | readUnsignedByte(offset + 2)) << 8) | readUnsignedByte(offset + 1)) << 8) | readUnsignedByte(offset + 0));
        }
        throw new IllegalDateException(offsetErrorMessage(offset));
    }

    public short readShortAt(int offset) {
        if (offset + 2 <= this.data.length) {
            return (short) ((readUnsignedByte(offset + 1) << 8) | readUnsignedByte(offset + 0));
        }
        throw new IllegalDateException(offsetErrorMessage(offset));
    }

    public String readString() {
        // An odd final byte is ignored, since the char count is the byte count halved and rounded
        // down.
        return readStringAt(0, this.data.length / 2);
    }

    public String readStringAt(int offset, int length) {
        StringBuilder sb = new StringBuilder(length);
        // setLength fills in zero chars that the loop then overwrites. A read past the end fails
        // inside readShortAt on the first char that does not fit.
        sb.setLength(length);
        for (int i = 0; i < length; i++) {
            sb.setCharAt(i, readChar((i * 2) + offset));
        }
        return new String(sb);
    }
}
