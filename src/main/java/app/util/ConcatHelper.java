/*
 * Joins four strings in order. Java string concatenation turns any null argument into "null".
 */
package app.util;

public final class ConcatHelper {
    public static String concat(String str1, String str2, String str3, String str4) {
        return str1 + str2 + str3 + str4;
    }

    public boolean isAllowed(int networkType, int setting, int maxRetries, int currentAttempts, int connectivityState) {
        return false;
    }
}
