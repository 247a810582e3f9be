package com.sydetro.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PEAValueTest {

    @Test
    public void javaColorIsByteReversedWithItsAlpha() {
        // Reverses the four bytes of the int, so 0x112233FF becomes 0xFF332211 and the low byte
        // moves to the top.
        assertEquals(0xFF332211L, PEAValue.fromJavaColor(0x112233FF).getLong());
        assertEquals(0x80FFFFFFL, PEAValue.fromJavaColor(0xFFFFFF80).getLong());
    }

    @Test
    public void packedValuesUnpackInOrderAndAreNoNumber() {
        PEAValue ints = new PEAValue(1, -2, 3, 4);
        assertArrayEquals(new int[]{1, -2, 3, 4}, ints.unpackInts());
        // Two floats unpack padded to four, with zeros in the unused slots.
        assertArrayEquals(new float[]{0.5f, 2f, 0f, 0f}, new PEAValue(0.5f, 2f).unpackFloats(), 0f);
        // A packed value is not one number, so getInt throws NumberFormatException.
        assertThrows(NumberFormatException.class, ints::getInt);
        assertEquals(12.5, new PEAValue(12.5).getDouble(), 0);
    }
}
