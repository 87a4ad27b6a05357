/*
 * Counts only null or zero-length strings as empty; whitespace-only text is not empty.
 */
package com.dalvator.poet.utils;

public class TextUtil {
    // 检测是否是空字符串
    public static boolean isEmpty(String str)
    {
        if (str == null || str.equals("")) {
            return true;
        }
        return false;
    }
}
