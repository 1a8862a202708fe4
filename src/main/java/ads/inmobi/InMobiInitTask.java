/*
 * Runnable whose run method makes one static call on the InMobi SDK class.
 */
package ads.inmobi;

import com.inmobi.sdk.InMobiSdk;

public final class InMobiInitTask implements Runnable {
    @Override
    public final void run() {
        InMobiSdk.b();
    }
}
