/*
 * Kotlin callback run with the answer to a reset confirmation. On true it clears the editor's
 * picked item, deselects the sticker package list, requests a CompareAndUndoRedo menu event, hides
 * the seek bar and starts refreshing. On false it does nothing, and it returns Unit.INSTANCE
 * either way.
 */
package app.ui.edit;

import app.viewmodel3.ImageEditingViewModel2;
import app.editor.adapter.StickerPackageAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.editor2.EditorManager;
import app.compare.CompareMode;
public final class ConfirmResetCallback implements Function1 {
    public final RalriZaFragment owner;

    public ConfirmResetCallback(RalriZaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object it) {
        // The argument must be a Boolean; a null one throws NullPointerException when unboxed.
        if ((Boolean) it) {
            RalriZaFragment ralriZaFragment = owner;
            EditorManager.getInstance(ralriZaFragment.getAppContext()).clearPicked();
            StickerPackageAdapter stickerPackageAdapter = ralriZaFragment.getMStickerPackageAdapter();
            if (stickerPackageAdapter != null) {
                stickerPackageAdapter.setSelectedPosition(-1);
            }
            ralriZaFragment.getRalriZaViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, false, false);
            ralriZaFragment.getBottomViewModel().getShowSeekBar().postValue(Boolean.FALSE);
            ralriZaFragment.setRefreshing(true);
        }
        return Unit.INSTANCE;
    }
}
