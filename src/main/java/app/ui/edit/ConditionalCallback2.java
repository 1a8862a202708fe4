package app.ui.edit;

public final class ConditionalCallback2 implements m0.b_2 {
    public final PortraitMenuFragment fragment;
    public final m0.b_2 callback;

    public ConditionalCallback2(PortraitMenuFragment portraitMenuFragment, m0.b_2 callback) {
        this.fragment = portraitMenuFragment;
        this.callback = callback;
    }

    @Override // m0.b_2
    public final void accept(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        m0.b_2 callback = this.callback;
        // True defers to runAfterCheck. False passes FALSE to the callback directly.
        if (booleanValue) {
            this.fragment.runAfterCheck(callback);
        } else {
            callback.accept(Boolean.FALSE);
        }
    }
}
