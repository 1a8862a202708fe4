/*
 * Supplier that returns the shared FeatureValueCache2 instance from its companion each time it is
 * invoked.
 */
package app.coordinator;

import app.edit2.FeatureValueCache2;

public final class ConfigSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return FeatureValueCache2.Companion.getInstance();
    }
}
