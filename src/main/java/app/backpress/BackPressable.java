/*
 * Implemented by fragments that may take a back press; returning true means it was handled.
 */
package app.backpress;

public interface BackPressable {
    boolean onBackPressed();
}
