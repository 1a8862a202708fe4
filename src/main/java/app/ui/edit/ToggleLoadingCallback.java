/*
 * Function0 that reloads the editor's ratio list for a ratio type derived from the item, syncs the
 * crop view's expand rect, and then unlocks animation.
 */
package app.ui.edit;

import app.model.ExpandRatioItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sollelia.CropView;

public final class ToggleLoadingCallback implements Function0<Unit> {
    private final AIEditExpandFragment editor;

    private final ExpandRatioItem settings;

    private final CropView preview;

    public ToggleLoadingCallback(AIEditExpandFragment editor, ExpandRatioItem settings, CropView preview) {
        this.editor = editor;
        this.settings = settings;
        this.preview = preview;
    }

    @Override
    public final Unit invoke() {
        // Type 1 maps to list type 2 and any other type maps to 1, so type 0 gives 1.
        int ratioType = settings.getType() == 1 ? 2 : 1;

        AIEditExpandFragment editor = this.editor;
        editor.updateRatioList(ratioType, false);
        preview.syncExpandRect();

        editor.setAnimationLocked(false);
        return Unit.INSTANCE;
    }
}
