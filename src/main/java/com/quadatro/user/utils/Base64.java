/*
 * Thin wrapper over android.util.Base64 that encodes bytes with NO_WRAP, so the output has no line
 * breaks.
 */
package com.quadatro.user.utils;

/**
 * 把文件内容编成一行 Base64 文本（不换行），用于上传图片。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
