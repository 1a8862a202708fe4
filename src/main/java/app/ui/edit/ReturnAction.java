/*
 * Kotlin function that asks the relight fragment to refresh its panel and returns Unit.
 */
package app.ui.edit;

public final class ReturnAction implements kotlin.jvm.functions.Function0 {
    public final RelightFragment fragment;

    public ReturnAction(RelightFragment relightFragment) {
        this.fragment = relightFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.fragment.refreshPanel();
        return kotlin.Unit.INSTANCE;
    }
}
