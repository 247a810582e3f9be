/*
 * XORs each input byte with the key's UTF-8 bytes, repeating the key as needed, and decodes the
 * result as UTF-8 text.
 */
package com.sydetro.photoeditor;

import java.nio.charset.StandardCharsets;

public class XorCipher
{
    private String key;

    public XorCipher(String s)
    {
        key = s;
    }

    public String xorWithKey(final byte[] input)
    {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[input.length];
        // i % keyBytes.length repeats the key; with a 3-byte key, input index 4 uses key index 1.
        for (int i = 0; i < input.length; i++)
            result[i] = (byte)(input[i] ^ keyBytes[i % keyBytes.length]);
        return new String(result, StandardCharsets.UTF_8);
    }
}
