// Stand-in for com.wmx.NativeController, the native cipher of the BLE car's protocol (not served by a reachable
// registry). encrypt() is AES-128 in ECB mode: the frame is zero-padded to whole 16-byte blocks (the frames are
// 8 and 12 bytes and end with their own 0x0d 0x0a), and the result is lower-case hex, which the caller turns
// back into bytes with ByteUtils.hexStringToBytes.
package com.wmx;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NativeController {

    public static String encrypt(byte[] data, byte[] key) {
        byte[] block = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        byte[] encrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            encrypted = cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("AES key must be 16 bytes", e);
        }
        StringBuilder hex = new StringBuilder(encrypted.length * 2);
        for (byte b : encrypted) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
