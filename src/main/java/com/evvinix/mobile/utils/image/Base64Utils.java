/*
 * Converts strings to and from Base64 text using Android's Base64 class, logging the value before
 * and after each conversion.
 */
package com.evvinix.mobile.utils.image;

import android.text.TextUtils;
import android.util.Base64;

import com.evvinix.mobile.utils.LogUtil;

/**
 * Base64 工具类
 */
public class Base64Utils {

    /***
     * Base64 编码
     * @param source String
     * @return String
     */
    public static String makeStringToBase64(final String source){
        LogUtil.e("加密之前的---->>"+source);
        // getBytes uses the platform default charset, and the DEFAULT flag wraps long output
        // across lines and ends it with a newline.
        String result = new String(Base64.encode(source.getBytes(),
                Base64.DEFAULT));
        LogUtil.e("加密之后的---->>"+result);
        return result ;
    }

    /**
     * Base64 解码
     * @param str String
     * @return String
     */
    public static String getStringFromBase64(String str){
        // Null or empty input skips decoding, so the method returns this empty string.
        String result  = "";
        if(!TextUtils.isEmpty(str)){
            LogUtil.e("解密之前的str---->>"+str);
            if(!TextUtils.isEmpty(str)){
                result = new String(Base64.decode(str.getBytes(),
                        Base64.DEFAULT));
            }
        }
        LogUtil.e("解密之后的str---->>"+result);
        return result ;
    }
}
