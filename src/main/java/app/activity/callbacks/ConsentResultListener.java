package app.activity.callbacks;

import app.imagefilter.LogUtil;
import m0.b_2;

public final class ConsentResultListener implements b_2 {
    @Override
    public final void accept(Object result) {
        // The result must be a Boolean; it is only logged, never acted on.
        boolean granted = (Boolean)result;

        LogUtil.logFlag("builderConsentFormResultListener ", "HomeFragment", granted);
    }
}
