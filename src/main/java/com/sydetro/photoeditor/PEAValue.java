/*
 * Holds one value in a fixed 16-byte array, with a tag that says how to read it. A KValue keeps a
 * number as a double in bytes 0–7, a KPointer keeps a raw long there, and a KPacked fills up to
 * all 16 bytes with bytes, shorts, ints or floats written at fixed offsets. Constructors choose
 * the tag and the layout, and the typed getters check the tag before reading. The unpack methods
 * reinterpret the whole array whatever the tag. Every read and write uses an absolute index on a
 * ByteBuffer that wraps the same array, so the buffer's position stays at 0 and the default
 * big-endian byte order applies throughout.
 */
package com.sydetro.photoeditor;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The <code>PEAValue</code> class is a simple container for various value types.
 */
public class PEAValue
{
    /**
     * Types of data that can be stored within PEAValue.
     */
    public enum Type
    {
        /**
         * Empty value.
         */
        KEmpty,

        /**
         * Double value (depending on measurement, it may be integer-like or floating-point value).
         */
        KValue,

        /**
         * Pointer to some data.
         */
        KPointer,

        /**
         * Packed values that can be of any type.
         */
        KPacked
    }

    /**
     * An empty value has the tag KEmpty and all 16 bytes at zero, so every get method except
     * getType throws on it, while the unpack methods return zeros.
     */
    public PEAValue()
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KEmpty;
    }

    /**
     * true is stored as 1.0 and false as 0.0, so getBoolean later treats any non-zero double as
     * true.
     */
    public PEAValue(boolean value)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KValue;
        buffer.putDouble(0, value ? 1.0 : 0.0);
    }

    /**
     * Every byte, short and int fits in a double exactly, so this constructor and the short and
     * int ones below lose nothing, and the matching getter returns the original number.
     */
    public PEAValue(byte value)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KValue;
        buffer.putDouble(0, (double)value);
    }

    public PEAValue(short value)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KValue;
        buffer.putDouble(0, (double)value);
    }

    public PEAValue(int value)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KValue;
        buffer.putDouble(0, (double)value);
    }

    /**
     * Widening a float to a double is exact; the second wrap points at the same array, so the
     * write lands in the same bytes that buffer reads.
     */
    public PEAValue(float value)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KValue;
        ByteBuffer.wrap(bytes).putDouble(0, (double)value);
    }

    public PEAValue(double value)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);
        type = Type.KValue;
        buffer.putDouble(0, value);
    }

    /**
     * The long is stored in one of two ways, chosen by t. KPointer keeps its exact 64 bits for
     * getPointer. KValue converts it to a double, which keeps every long up to 2^53 in magnitude
     * exact but rounds larger ones, so 2^53 + 1 becomes 2^53. Passing KEmpty or KPacked throws
     * IllegalArgumentException, and no other constructor produces a KPointer.
     */
    public PEAValue(long value, Type t)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        if (t == Type.KPointer)
        {
            type = t;
            buffer.putLong(0, value);
        }
        else if (t == Type.KValue)
        {
            type = t;
            buffer.putDouble(0, (double)value);
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Copies up to 16 bytes to the front of the array, and a shorter input leaves the rest at
     * zero: 4 bytes fill indices 0–3 and indices 4–15 stay 0. A longer input throws before
     * anything is copied.
     */
    public PEAValue(byte[] clrs)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        if (clrs.length > bytes.length)
        {
            throw new IllegalArgumentException();
        }

        type = Type.KPacked;

        System.arraycopy(clrs, 0, bytes, 0, clrs.length);
    }

    /**
     * Each short is written big-endian at offset i*2, so at most 8 fit; 9 shorts would need 18
     * bytes and throw.
     */
    public PEAValue(short[] sts)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        if (sts.length * 2 > bytes.length)
        {
            throw new IllegalArgumentException();
        }

        type = Type.KPacked;

        for (int i = 0; i < sts.length; ++i)
        {
            buffer.putShort(i * 2, sts[i]);
        }
    }

    /**
     * This constructor and the other int and float ones write their 2 to 4 arguments at offsets 0,
     * 4, 8 and 12 in argument order and leave unused slots at zero, so unpackInts or unpackFloats
     * returns them at indices 0–3.
     */
    public PEAValue(int x1, int y1)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        type = Type.KPacked;

        buffer.putInt(0, x1);
        buffer.putInt(4, y1);
    }

    public PEAValue(int x1, int y1, int x2)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        type = Type.KPacked;

        buffer.putInt(0, x1);
        buffer.putInt(4, y1);
        buffer.putInt(8, x2);
    }

    public PEAValue(int x1, int y1, int x2, int y2)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        type = Type.KPacked;

        buffer.putInt(0, x1);
        buffer.putInt(4, y1);
        buffer.putInt(8, x2);
        buffer.putInt(12, y2);
    }

    public PEAValue(float x1, float y1)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        type = Type.KPacked;

        buffer.putFloat(0, x1);
        buffer.putFloat(4, y1);
    }

    public PEAValue(float x1, float y1, float x2)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        type = Type.KPacked;

        buffer.putFloat(0, x1);
        buffer.putFloat(4, y1);
        buffer.putFloat(8, x2);
    }

    public PEAValue(float x1, float y1, float x2, float y2)
    {
        bytes = new byte[16];
        buffer = ByteBuffer.wrap(bytes);

        type = Type.KPacked;

        buffer.putFloat(0, x1);
        buffer.putFloat(4, y1);
        buffer.putFloat(8, x2);
        buffer.putFloat(12, y2);
    }

    /**
     * Converts ARGB color (represented as Java integer with logical packing, i.e. byte-per-channel in the order (a<<24)|(r<<16)|(g<<8)|b)
     * to the byte-reversed color that is used internally within Photo Editor.
     * @param color color to convert.
     * @return converted color.
     */
    static public PEAValue fromJavaColor(int color)
    {
        // Reverses the byte order, then goes through an unsigned hex string so that the result is
        // the swapped bits read as a non-negative number rather than a sign-extended int. For
        // example, 0x112233FF swaps to 0xFF332211, whose text "ff332211" parses to 4281541137
        // instead of a negative int. That number is below 2^53, so the KValue double holds it
        // exactly.
        int swapped   = Integer.reverseBytes(color);
        long expanded = Long.parseLong(Integer.toHexString(swapped), 16);
        return new PEAValue(expanded, Type.KValue);
    }

    public boolean getBoolean()
    {
        // Every numeric getter accepts only KValue and throws NumberFormatException otherwise, so
        // a packed, pointer or empty value can't be read as a number even though its bytes hold
        // data.
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        return buffer.getDouble(0) != 0.0;
    }

    public byte getByte()
    {
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        // Java narrows a double to a byte by way of int, truncating toward zero and then keeping
        // the low 8 bits, so 2.9 gives 2 and 300.0 gives 44; getShort behaves the same way with 16
        // bits.
        return (byte)buffer.getDouble(0);
    }

    public double getDouble()
    {
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        return buffer.getDouble(0);
    }

    public float getFloat()
    {
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        return (float)buffer.getDouble(0);
    }

    public int getInt()
    {
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        // The cast truncates toward zero and clamps to the int range, so 2.9 gives 2, -2.9 gives
        // -2, 1e10 gives Integer.MAX_VALUE and NaN gives 0.
        return (int)buffer.getDouble(0);
    }

    public long getLong()
    {
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        return (long)buffer.getDouble(0);
    }

    /**
     * Only a KPointer passes the check, and its 64 bits come back unchanged, with no double
     * conversion.
     */
    public long getPointer()
    {
        if (type != Type.KPointer)
        {
            throw new NumberFormatException();
        }

        return buffer.getLong(0);
    }

    public short getShort()
    {
        if (type != Type.KValue)
        {
            throw new NumberFormatException();
        }

        return (short)buffer.getDouble(0);
    }

    /**
     * Returns the enum's declaration index (0 KEmpty, 1 KValue, 2 KPointer, 3 KPacked), so
     * reordering the enum changes these numbers.
     */
    public int getType()
    {
        return type.ordinal();
    }

    public boolean isEmpty()
    {
        return type == Type.KEmpty;
    }

    public boolean isPacked()
    {
        return type == Type.KPacked;
    }

    public boolean isPointer()
    {
        return type == Type.KPointer;
    }

    public boolean isValue()
    {
        return type == Type.KValue;
    }

    @Override
    @NonNull
    public String toString()
    {
        String str = "PEAValue{" + type;

        switch (type)
        {
            case KPointer:
            {
                // Pads to 16 hex digits, so pointer 0xABC prints as 0x0000000000000ABC.
                StringBuilder addrString = new StringBuilder(Long.toHexString(getPointer()).toUpperCase());

                while (addrString.length() < 16)
                {
                    addrString.insert(0, '0');
                }

                addrString.insert(0, "0x");
                str += ", " + addrString + "}";
                break;
            }

            case KPacked:
            {
                // Dumps all 16 bytes as two uppercase hex digits each; the 0xFF mask makes a
                // negative byte such as -1 print as FF instead of being sign-extended.
                byte[] text = new byte[bytes.length * 2];
                for (int i = 0; i < bytes.length; i ++)
                {
                    int v = bytes[i] & 0xFF;;
                    text[i * 2] = HEX_DIGITS[v >>> 4];
                    text[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
                }

                StringBuilder dataString = new StringBuilder(new String(text, StandardCharsets.UTF_8));
                // Inserting from the last byte boundary backwards keeps the earlier offsets i*2
                // valid, which gives "01 AB 00 ..." with one space between pairs and none at
                // either end.
                for (int i = bytes.length - 1; i > 0; --i)
                {
                    dataString.insert(i * 2, ' ');
                }

                str += ", " + dataString + "}";
                break;
            }

            case KValue:
            {
                str += ", " + buffer.getDouble(0) + "}";
                break;
            }

            // KEmpty reaches here and prints only its tag.
            default:
                str += "}";
                break;
        }

        return str;
    }

    //Methods used to extract packed values:
    public byte[] unpackBytes()
    {
        // Returns the backing array itself, not a copy, so writes into it change this value and
        // what the getters and other unpack methods read afterwards.
        return bytes;
    }

    public float[] unpackFloats()
    {
        // Reads all 16 bytes as 4 big-endian floats from position 0, whatever the tag, so a value
        // built from two floats yields those two followed by 0.0 and 0.0.
        float[] floats = new float[bytes.length / 4];
        buffer.asFloatBuffer().get(floats);
        return floats;
    }

    public int[] unpackInts()
    {
        // Gives 4 ints laid out the same way as the int constructors write them.
        int[] ints = new int[bytes.length / 4];
        buffer.asIntBuffer().get(ints);
        return ints;
    }

    public short[] unpackShorts()
    {
        // Gives 8 shorts, matching the offsets used by the short[] constructor.
        short[] shorts = new short[bytes.length / 2];
        buffer.asShortBuffer().get(shorts);
        return shorts;
    }

    /**
     * Lookup table indexed by a nibble from 0 to 15.
     */
    static private final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

    /**
     * Set once by each constructor; it decides which getters succeed and how toString prints the
     * bytes.
     */
    private final Type type;

    /**
     * Every constructor allocates exactly 16 bytes; buffer wraps this same array, so a write
     * through either one is seen through both.
     */
    private final byte[] bytes;
    private final ByteBuffer buffer;
}
