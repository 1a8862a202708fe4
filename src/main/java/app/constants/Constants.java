/*
 * Holds a single mutable static text field shared across the process.
 */
package app.constants;

public final class Constants {
    public static String text = "";
}
