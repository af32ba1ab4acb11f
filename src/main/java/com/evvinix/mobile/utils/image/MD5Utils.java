/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits. If MD5 or UTF-8 is
 * unavailable, it returns the string's hashCode in decimal instead.
 */
package com.evvinix.mobile.utils.image;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 */
public class MD5Utils {

    /** 字符串的 MD5，32 位小写十六进制 */
    public static String hashKeyForDisk(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                // toHexString drops leading zeros, so byte 0x0A gives "a", and padding makes it
                // "0a" to keep two digits per byte.
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
