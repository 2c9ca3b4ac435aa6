package com.gallaria.cisframework;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * RC4 over text, a char in and a char out; the same call encrypts and decrypts. The
 * CISFrameworkData asset is its output, keyed by the package name, stored as UTF-8.
 */
public class RC4 {
    public static String Encrypt(String data, String key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key.charAt(i % key.length()) & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        StringBuilder out = new StringBuilder(data.length());
        for (int n = 0, i = 0, j = 0; n < data.length(); n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out.append((char) (data.charAt(n) ^ s[(s[i] + s[j]) & 0xff]));
        }
        return out.toString();
    }

    /**
     * Writes the CISFrameworkData asset: reads text on stdin, writes Encrypt(text, args[0]) on
     * stdout as UTF-8.
     */
    public static void main(String[] args) throws IOException {
        String text = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
        System.out.write(Encrypt(text, args[0]).getBytes(StandardCharsets.UTF_8));
        System.out.flush();
    }
}
