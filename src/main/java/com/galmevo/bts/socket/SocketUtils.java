/*
 * Byte helpers: array concatenation and decoding of a base-128 variable-length integer.
 */
package com.galmevo.bts.socket;

import android.util.Pair;

public class SocketUtils {

    /**
     * Returns bt1 followed by the first btByteRead bytes of bt2: [1,2] and [9,8,7] with 2 give
     * [1,2,9,8].
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2, int btByteRead){
        byte[] bt3 = new byte[bt1.length + btByteRead];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, btByteRead);
        return bt3;
    }


    /**
     * Takes 7 bits per byte, low group first, while the high bit is set; 0xAC 0x02 gives 44 +
     * 2·128 = 300 with pos 2. It returns (-1, 0) if the input ends or 10 bytes pass first.
     */
    public static Pair<Long, Integer> readRawVariant64(byte[] buf) {
        long result = 0;
        int pos = 0;
        for (int shift = 0; shift < 64 && pos < buf.length; shift += 7) {
            byte b = buf[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return Pair.create(result, pos);
            }
        }
        return Pair.create(-1l, 0);
    }
}
