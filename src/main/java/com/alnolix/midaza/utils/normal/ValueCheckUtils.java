/*
 * Argument checks, plus a helper that extracts the non-digit text around a number, such as a unit
 * or currency sign.
 */
package com.alnolix.midaza.utils.normal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ValueCheckUtils {
    /**
     * Throws IllegalArgumentException naming the parameter. Any finite value, including zero and
     * negatives, passes.
     */
    public static void requireFinite(String parameterName, float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException(parameterName.concat(" must not be NaN"));
        }
        if (Float.isInfinite(value)) {
            throw new IllegalArgumentException(parameterName.concat(" must not be infinite"));
        }
    }

    /**
     * Examples: "$12" gives "$" and "12 kg" gives " kg", while "1a2", "12" and "abc" give
     * emptyValue. A null s throws inside the try and also yields emptyValue.
     */
    public static String extractNonDigitPart(String s, String emptyValue) {
        String res = null;
        try {
            Pattern digitPattern = Pattern.compile("\\d");
            Matcher digitMatcher = digitPattern.matcher(s);
            if (digitMatcher.find()) {
                // When the text starts with a digit, only a non-digit run after the last digit is
                // taken, and that run must reach the end of the string.
                if (digitMatcher.start() == 0) {
                    Pattern nonDigitPattern = Pattern.compile("(?<=\\d)\\D+$");
                    Matcher nonDigitMatcher = nonDigitPattern.matcher(s);
                    if (nonDigitMatcher.find())
                        res = s.substring(nonDigitMatcher.start(), nonDigitMatcher.end());
                } else {
                    res = s.substring(0, digitMatcher.start());
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (res == null || res.isEmpty()) {
            return emptyValue;
        } else {
            return res;
        }
    }
}
