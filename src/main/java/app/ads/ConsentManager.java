/*
 * Holds one shared ConsentManager whose ConsentInformation is fetched from the UMP library once,
 * when the class is first loaded.
 */
package app.ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.activity.callbacks.ConsentResultListener;
import app.activity.callbacks.MainRefreshConsumer;
import app.image.ApplicationHolder;

public final class ConsentManager {
    public final static ConsentManager instance;
    
    public ConsentInformation consentInformation;
    public ConsentResultListener consentFlow;
	public MainRefreshConsumer consentStore;

    static {
        // Runs at class load, so ApplicationHolder.getApplication must already return the
        // application by then.
        ConsentManager manager = new ConsentManager();
        manager.consentInformation = UserMessagingPlatform.getConsentInformation
        (ApplicationHolder.getApplication());
        instance = manager;
    }
}
