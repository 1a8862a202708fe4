/*
 * Process-wide slot for a Logger2, which SdkInitializer fills only when it is still null.
 */
package ads.mediation;

public final class LoggerHolder {
    public static Logger2 logger;
}
