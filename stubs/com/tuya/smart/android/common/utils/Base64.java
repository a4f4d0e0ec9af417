// Stand-in for the app maker's Base64 utility.
package com.tuya.smart.android.common.utils;

/**
 * Base64 decoding.
 */
public class Base64 {

    /**
     * Decodes standard Base64 ("AQI=" gives 01 02); throws IllegalArgumentException for invalid input.
     */
    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
