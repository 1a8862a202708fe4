package app.ui.edit;

public final class ReturnAction implements qp.a_2 {
    public final RelightFragment fragment;

    public ReturnAction(RelightFragment relightFragment) {
        this.fragment = relightFragment;
    }

    @Override // qp.a_2
    public final Object invoke() {
        int defaultHeight = RelightFragment.defaultHeight;
        // Refreshes the relight panel. The returned value carries no result.
        this.fragment.refreshPanel();
        return dp.g0_2.a;
    }
}
