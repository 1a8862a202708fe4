/*
 * Invoking clears the PreviewPrefs overlay by passing null, then returns Unit.
 */
package app.editor4;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import preview.PreviewPrefs;

public final class ClearCacheAction implements Function0<Unit> {
    @Override
    public Unit invoke() {
        PreviewPrefs.setOverlay(null);
        return Unit.INSTANCE;
    }
}
