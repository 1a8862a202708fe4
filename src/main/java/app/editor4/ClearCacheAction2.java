/*
 * Clears the PreviewPrefs overlay by setting it to null; declared as a raw Function0 returning
 * Object.
 */
package app.editor4;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import preview.PreviewPrefs;

public final class ClearCacheAction2 implements Function0 {
    @Override
    public Object invoke() {
        PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
