package ads.util;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Creates a mediation adapter from its class name (the waterfall's custom event class), as MAX
 * adapters are built: with the SDK instance.
 */
public final class AdapterFactory {
    private AdapterFactory() {
    }

    public static Object create(Context context, String className) {
        try {
            Class<?> adapterClass = Class.forName(className);
            return adapterClass.getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create adapter " + className, e);
        }
    }
}
