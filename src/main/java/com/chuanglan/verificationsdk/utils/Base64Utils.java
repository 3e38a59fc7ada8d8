/*
 * Converts bytes to standard Base64 text and back, using the 64-symbol alphabet below with '='
 * padding. encode packs each three bytes into a 24-bit integer and emits four 6-bit symbols,
 * adding a space after every fifteen groups. decode runs the text through decodeTo into an
 * in-memory stream, and decodeTo maps each symbol back with decodeSymbol.
 */
package com.chuanglan.verificationsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Utils {
    /**
     * Index i holds the symbol for the 6-bit value i, so encode looks symbols up directly and
     * decodeSymbol inverts the mapping by range arithmetic.
     */
    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one symbol to its 6-bit value: 'A' gives 0, 'a' gives 26, '0' gives 26+26+0 = 52; '='
     * gives 0 so padding adds no bits, and any other character throws a RuntimeException.
     */
    private static int decodeSymbol(char paramChar) {
        int n = 0;
        if ((paramChar < 'A') || (paramChar > 'Z')) {
            if ((paramChar >= 'a') && (paramChar <= 'z')) {
                n = 26 + (paramChar - 'a');
            } else if ((paramChar >= '0') && (paramChar <= '9')) {
                n = 26 + (26 + (paramChar - '0'));
            } else {
                switch (paramChar) {
                    case '+':
                        n = 62;
                        break;
                    case '/':
                        n = 63;
                        break;
                    case '=':
                        n = 0;
                        break;
                    default:
                        throw new RuntimeException("unexpected code: " + paramChar);
                }
            }
        } else {
            n = paramChar - 'A';
        }
        return n;
    }

    public static String encode(byte[] d) {
        int start = 0;
        int len = d.length;
        int end = start + len;
        StringBuffer s = new StringBuffer(len * 3 / 2);
        int b = 0;
        int i = 0;
        int j = 0;
        // Last index where a full three-byte group can start; for 5 bytes k is 2, so one group is
        // read and two bytes are left for the tail.
        int k = end - 3;
        while (j <= k) {
            i = ((d[j] & 0xFF) << 16 | (d[(j + 1)] & 0xFF) << 8 | d[(j + 2)] & 0xFF);
            s.append(alphabet[(i >> 18 & 0x3F)]);
            s.append(alphabet[(i >> 12 & 0x3F)]);
            s.append(alphabet[(i >> 6 & 0x3F)]);
            s.append(alphabet[(i & 0x3F)]);
            j += 3;
            // insert a space after every 15 groups
            if (b++ >= 14) {
                b = 0;
                s.append(" ");
            }
        }
        // Two leftover bytes become three symbols and one '='; e.g. 0x4D 0x61 packs to 0x4D6100,
        // which splits into 19, 22 and 4 and is written as "TWE=".
        if (j == start + end - 2) {
            i = (d[j] & 0xFF) << 16 | (d[(j + 1)] & 0xFF) << 8;
            s.append(alphabet[(i >> 18 & 0x3F)]);
            s.append(alphabet[(i >> 12 & 0x3F)]);
            s.append(alphabet[(i >> 6 & 0x3F)]);
            s.append("=");
        } else if (j == start + end - 1) {
            i = (d[j] & 0xFF) << 16;
            s.append(alphabet[(i >> 18 & 0x3F)]);
            s.append(alphabet[(i >> 12 & 0x3F)]);
            s.append("==");
        }
        return s.toString();
    }

    private static void decodeTo(String s, OutputStream out)
            throws IOException {
        int accum = 0;
        int index = 0;
        int len = s.length();
        while (true) {
            // Characters up to and including a space are skipped only between groups; each group
            // then needs four characters, and a space inside a group reaches decodeSymbol and
            // throws.
            if ((index < len) && (s.charAt(index) <= ' ')) {
                index++;
            } else {
                if (index == len) {
                    break;
                }
                int i0 = decodeSymbol(s.charAt(index + 0));
                int i1 = decodeSymbol(s.charAt(index + 1));
                int i2 = decodeSymbol(s.charAt(index + 2));
                int i3 = decodeSymbol(s.charAt(index + 3));

                accum = (i0 << 18) + (i1 << 12) + (i2 << 6) + i3;

                int o0 = accum >> 16 & 0xFF;
                out.write(o0);
                // '=' in the third position means the group carried one byte, so decoding stops
                // here; "TWE=" instead yields 0x4D and 0x61 and stops at the check below.
                if (s.charAt(index + 2) == '=') {
                    return;
                }

                int o1 = accum >> 8 & 0xFF;
                out.write(o1);
                if (s.charAt(index + 3) == '=') {
                    return;
                }

                int o2 = accum & 0xFF;
                out.write(o2);
                index += 4;
            }

        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(s, out);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return result;
    }

}
