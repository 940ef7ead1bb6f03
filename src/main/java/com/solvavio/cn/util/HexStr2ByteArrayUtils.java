/*
 * Static helpers that turn bytes into uppercase hex text and back, and a byte into its eight-bit
 * binary string.
 */
package com.solvavio.cn.util;

/**
 * 十六进制字符串与字节数组互转
 */
public class HexStr2ByteArrayUtils {

    /**
     * Lookup table indexed by a nibble value 0 to 15.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串（大写）；null返回null
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            // Masking with 0x0F drops the sign bits, so byte -1 (0xFF) gives index 15 for both
            // nibbles and appends "FF".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组；null或空串返回null
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Spaces are removed first, so "0A 1F" parses like "0A1F" into the bytes 0x0A and 0x1F.
        String hex = hexString.replace(" ", "");
        // Integer division drops a trailing odd character: "ABC" yields one byte, 0xAB.
        int length = hex.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            // Lowercase digits are accepted here, and a pair that is not hex makes parseInt throw
            // NumberFormatException.
            d[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return d;
    }

    /**
     * 字节转8位二进制字符串，高位在前，例如0x03为"00000011"
     */
    public static String byteToBit(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            // The mask keeps one bit per step, so a negative byte such as -128 gives "10000000"
            // despite sign extension.
            sb.append((b >> i) & 0x1);
        }
        return sb.toString();
    }
}
