/*
 * Returns true only when IdCardUtil.isCorrect gives 0 for a non-null string; null input or any
 * exception returns false.
 */
package com.galmevo.bts.utils;

public class RegexUtil {

    public static boolean isRealIDCard(String IdCard) {
        if (IdCard != null) {
            try {
                int correct = new IdCardUtil(IdCard).isCorrect();
                if (correct == 0) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }
}
