/*
 * Hashes a string to lowercase hex MD5 through one static method and a sixteen-digit lookup table.
 */
package com.drarano.sdk.uploadlibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 计算字符串（UTF-8）的MD5值，返回32位小写十六进制字符串；传入null时返回null
     */
    public static String getMd5Value(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each byte yields two chars, high nibble first; masking after the shift drops a
                // negative byte's sign bits, e.g. byte 0xA3 (-93) gives 'a' then '3'.
                chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
