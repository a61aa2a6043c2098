/*
 * Turns bytes into printable letter pairs and back with a 16-byte key: encode writes a random
 * seed, then one running state per source byte, each state XORed with a key byte picked from the
 * previous state and the position. decode rebuilds the states from the letters to undo that XOR.
 * Results go into the caller's dest; a refused input returns early and leaves dest unchanged.
 */
package com.jaldario.ppcs_api;

import java.security.SecureRandom;
import java.util.Arrays;

public class PpcsCodec {

    public void encode(byte[] key, byte[] Src, byte[] dest, int Destlen) {
        int[] MyKey = new int[16 + 1];
        int k, v;
        int i;
        int x;
        byte b1, b2;
        SecureRandom rand = new SecureRandom();

        // The output is the seed pair plus two letters per source byte, so a 5-byte source needs
        // Destlen of at least 5*2+3 = 13.
        if ((Src.length * 2 + 3) > Destlen)
            return;

        for (k = 0; k < 16; k++) {
            MyKey[k] = key[k];
        }

        x = rand.nextInt(256);

        Arrays.fill(dest, (byte) 0);
        // Each state byte is written as 'A' plus its high nibble, then 'a' plus its low nibble;
        // for example, 0x3C gives 'D' then 'm'.
        b1 = (byte) (x & 0xf0);
        b1 = (byte) ((b1 & 0xff) >> 4);
        b1 += 65;
        dest[0] = b1;
        b2 = (byte) (x & 0x0f);
        b2 += 97;
        dest[1] = b2;

        for (i = 0; i < Src.length; i++) {
            v = ((x % 23) * x + i) % 16;
            v = MyKey[v];
            x ^= v;        // 得到当前加密密钥
            x ^= Src[i];
            b1 = (byte) (x & 0xf0);
            b1 = (byte) ((b1 & 0xff) >> 4);
            b1 += 65;
            dest[i * 2 + 2] = b1;
            b2 = (byte) (x & 0x0f);
            b2 += 97;
            dest[i * 2 + 3] = b2;
        }

        String EncDest = new String(dest).trim();
        System.out.println("EncDest = " + EncDest + "   " + EncDest.length());
    }


    public void decode(byte[] key, byte[] Src, byte[] dest, int Destlen) {
        int m, k, v;
        int x, y;
        int n = 0;
        int b1, b2;
        int[] MyKey = new int[16 + 1];

        for (int i = 0; i < Src.length; i++) {
            if (Src[i] != 0)
                n++;
            else
                break;
        }

        if ((n % 2) == 1)
            return;

        m = n / 2;
        if (Destlen < m)
            return;

        for (k = 0; k < 16; k++) {
            MyKey[k] = key[k];
        }

        Arrays.fill(dest, (byte) 0);
        b1 = Src[0] - 65;
        b2 = Src[1] - 97;
        y = (b1 << 4) + b2;

        // Pair i+1 holds state x, and the key byte is chosen from the previous state y and i, as
        // in encode, so y ^ v ^ x restores source byte i.
        for (int i = 0; i < (m - 1); i++) {
            b1 = Src[i * 2 + 2] - 65;
            b2 = Src[i * 2 + 3] - 97;
            x = (b1 << 4) + b2;
            v = ((y % 23) * y + i) % 16;
            v = MyKey[v];
            dest[i] = (byte) (y ^ (v ^ x));
            // Decoding stops at the first byte below 0x20, which for a signed byte also covers
            // 0x80 and up; bytes already written stay in dest.
            if (dest[i] > 0x7F || dest[i] < 0x20)
                return;
            y = x;
        }
        String DncDest = new String(dest).trim();
        System.out.println("DncDest = " + DncDest + "   " + DncDest.length());
    }
}
