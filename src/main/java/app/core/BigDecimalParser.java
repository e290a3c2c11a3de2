/*
 * Turns decimal strings into BigDecimal values but refuses text over 10,000 characters. It also
 * refuses results whose scale magnitude reaches 10,000. checkLength runs first, so oversized text
 * is refused before BigDecimal parses it.
 */
package app.core;

import java.math.BigDecimal;

public abstract class BigDecimalParser {

    private static final int MAX_STRING_LENGTH = 10_000;
    private static final int MAX_ABS_EXPONENT = 10_000;


    public static BigDecimal parseBigDecimal(String str) {
        checkLength(str);
        BigDecimal result = new BigDecimal(str);
        // Widening to long keeps Math.abs correct even for Integer.MIN_VALUE; e.g. "1E-10000" has
        // scale 10000 and is refused.
        if (Math.abs((long) result.scale()) >= MAX_ABS_EXPONENT) {
            throw new NumberFormatException("Number has unsupported scale: " + str);
        }
        return result;
    }

    public static void checkLength(String str) {
        if (str.length() > MAX_STRING_LENGTH) {
            throw new NumberFormatException("Number string too large: " + str.substring(0, 30) + "...");
        }
    }
}
