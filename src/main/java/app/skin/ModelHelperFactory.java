/*
 * Kotlin no-argument function that creates a new SkinModelPaths on each invoke, sharing none
 * between calls.
 */
package app.skin;

import kotlin.jvm.functions.Function0;

public final class ModelHelperFactory implements Function0 {
    @Override
    public SkinModelPaths invoke() {
        return new SkinModelPaths();
    }
}
