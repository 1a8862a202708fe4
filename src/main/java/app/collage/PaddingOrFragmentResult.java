package app.collage;

import app.ui.edit.RelightFragment;

import kotlin.jvm.functions.Function0;

public final class PaddingOrFragmentResult implements Function0 {
    public final int kind;
    public final Object target;

    public PaddingOrFragmentResult(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        // Kind 0 expects a LipStickItem; any other kind expects a RelightFragment and returns its
        // view model's state.
        switch (i) {
            case 0:
                return ((LipStickItem) obj).getDisplayConfig().getPadding();
            default:
                RelightFragment relightFragment = (RelightFragment) obj;
                return relightFragment.getRelightViewModel().getRelightParamState();
        }
    }
}
