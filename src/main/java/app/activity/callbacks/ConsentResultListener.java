/*
 * Logs the boolean result of a consent form under the HomeFragment tag; a null result throws on
 * unboxing.
 */
package app.activity.callbacks;

import app.imagefilter.LogUtil;
import androidx.core.util.Consumer;

public final class ConsentResultListener implements Consumer {
    @Override
    public final void accept(Object result) {
        boolean granted = (Boolean)result;

        LogUtil.logFlag("builderConsentFormResultListener ", "HomeFragment", granted);
    }
}
