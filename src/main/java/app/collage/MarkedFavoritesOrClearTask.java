package app.collage;

import app.ui.edit.AIEditExpandFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MarkedFavoritesOrClearTask implements Function0 {
    public final int kind;
    public final Object target;

    public MarkedFavoritesOrClearTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeFilter) this.target).getFavoritesConfig().isMarkedFavoritesItem();
            // Unlocks animation first, then empties the mask bounds held by the expand view model.
            default:
                ((AIEditExpandFragment) this.target).setAnimationLocked(false);
                ((AIEditExpandFragment) this.target).getExpandViewModel().getEditorSession().getSavedRect().setEmpty();
                return Unit.INSTANCE;
        }
    }
}
