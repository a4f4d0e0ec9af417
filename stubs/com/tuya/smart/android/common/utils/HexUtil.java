// Stand-in for the app maker's hex utility.
package com.tuya.smart.android.common.utils;

/**
 * Hex encoding.
 */
public class HexUtil {

    /**
     * Two lower-case digits a byte: {0x01, 0x02} gives "0102".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
