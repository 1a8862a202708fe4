package app.ui.edit;

public final class ConditionalCallback2 implements androidx.core.util.Consumer {
    public final PortraitMenuFragment fragment;
    public final androidx.core.util.Consumer callback;

    public ConditionalCallback2(PortraitMenuFragment portraitMenuFragment, androidx.core.util.Consumer callback) {
        this.fragment = portraitMenuFragment;
        this.callback = callback;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        androidx.core.util.Consumer callback = this.callback;
        // True defers to runAfterCheck. False passes FALSE to the callback directly.
        if (booleanValue) {
            this.fragment.runAfterCheck(callback);
        } else {
            callback.accept(Boolean.FALSE);
        }
    }
}
