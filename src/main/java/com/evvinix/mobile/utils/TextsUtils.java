/*
 * Removes every surrogate char from a string, then trims it, and returns an empty string for null.
 */
package com.evvinix.mobile.utils;

/**
 * 文本处理
 */
public class TextsUtils {

    /**
     * 第三方昵称处理：去掉四字节字符（表情等，服务器存不下），null 返回 ""
     */
    public static String returnResultMultiple(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A character outside the basic plane is stored as a high and low surrogate pair, so
            // dropping both halves removes the whole character; a name ending in an emoji and a
            // space comes back as the name alone.
            if (!Character.isSurrogate(c)) {
                builder.append(c);
            }
        }
        return builder.toString().trim();
    }
}
