package config;

/**
 * Mesh grid size for the body reshape. lowDevice is switched on when the GL maximum texture size
 * is small (BodyAutoAdjustFilter); the filters then use a 30-unit grid instead of 50 x 70.
 */
public class LogUtils {
    public static boolean lowDevice;
    public static int unitsX = 50;
    public static int unitsY = 70;
}
