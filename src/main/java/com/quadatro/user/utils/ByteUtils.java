/*
 * Converts hex text and colon-separated Bluetooth addresses into raw byte arrays.
 */
package com.quadatro.user.utils;

import android.bluetooth.BluetoothAdapter;

import java.nio.ByteBuffer;

public class ByteUtils {

    /**
     * Null gives an empty array. An odd length gets a leading zero, so "abc" becomes "0abc" and
     * yields {0x0a, (byte) 0xbc}. A non-hex character throws NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null)
            return new byte[] {};
        else {
            hexString = ((hexString.length() % 2 == 0) ? hexString : ("0" + hexString));
            int length = hexString.length();
            ByteBuffer buf = ByteBuffer.allocate(length / 2);
            for (int i = 0; i < length; i++) {
                // The ++i inside the call and the loop's i++ move two characters per byte. Values
                // above 0x7f wrap to negative, so "ff" is stored as -1.
                buf.put((byte) Integer.parseInt("" + hexString.charAt(i) + hexString.charAt(++i), 16));
            }
            return buf.array();
        }
    }

    public static byte[] bluetoothAddressToBytes(String bluetoothAddress) {
        if (bluetoothAddress == null)
            return null;

        // The platform check accepts only six two-digit hex fields joined by colons, so each split
        // part below parses to one byte, as in "0A" to 10.
        if (BluetoothAdapter.checkBluetoothAddress(bluetoothAddress) == false)
            return null;

        String[] byteStrings = bluetoothAddress.split(":", 6);
        byte[] address = new byte[6];
        Integer val;
        for (int i = 0; i < byteStrings.length; i++) {
            try {
                val = Integer.valueOf(byteStrings[i], 16);
                address[i] = val.byteValue();
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }

        return address;
    }
}
