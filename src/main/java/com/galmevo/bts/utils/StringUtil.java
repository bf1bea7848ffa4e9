/*
 * Hashes a string to a lowercase hex digest, turning each digest byte into two characters by table
 * lookup.
 */
package com.galmevo.bts.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters, e.g. "" gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String toMD5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask after the shift strips sign extension, since a negative byte such as
                // 0xAB would otherwise give a negative index.
                out[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is unexpected; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
