/*
 * Maps each ad load or show outcome to a fixed, human-readable message. The message is kept in a
 * public field and is also what toString returns.
 */
package ads.max;

public enum AdErrorCode
{
    AD_UNSPECIFIED("Unspecified error."),
    AD_SUCCESS("Ad successfully loaded."),
    AD_LOAD_ERROR("Error loading INLINE ad."),
    AD_SHOW_ERROR("Error showing an ad."),
    AD_ALREADY_SHOWING("Ad already showing."),
    AD_NOT_READY("Ad not ready."),
    AD_NO_ACTIVITY("Ad no activity."),
    AD_EXPIRED("Ad expired since it was not shown within 4 hours."),
    AD_NO_FILL("No ads found."),
    AD_NETWORK_ERROR("Third-party network failed to provide an ad."),
    AD_NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    AD_INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    AD_MISSING_UNIT_ID("Unable to serve ad due to missing  ad unit ID."),
    AD_NO_CONNECTION("No internet connection detected."),
    AD_ADAPTER_NOT_FOUND("Unable to find ad adapter."),
    AD_CONFIGURATION_ERROR("Ad adapter was configured incorrectly."),
    AD_DONT_KEEP_ACTIVITIES_ENABLED("Failed to display an ad because the user has the \"Don\'t Keep Activities\" developer setting enabled.");
    
    /**
     * This is the text shown for the code. Logging or concatenating a constant prints this
     * sentence rather than the constant's name.
     */
    public final String message;
    
    private AdErrorCode(final String message) {
        this.message = message;
    }
    
    /**
     * This replaces the default enum toString, so String.valueOf(code) gives the message. Use
     * name() when the constant identifier itself is needed, for example to persist or compare it.
     */
    @Override
    public final String toString() {
        return this.message;
    }
}
