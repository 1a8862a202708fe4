/*
 * Consumer that unboxes a Boolean and passes it to the AI edit view model's setPrepared, and a
 * null value throws on unboxing.
 */
package app.ui.edit;

public final class ProBooleanCallback implements androidx.core.util.Consumer {
    private final AiEnhanceEditFragment fragment;

    public ProBooleanCallback(AiEnhanceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        boolean isPro = (Boolean) value;
        this.fragment.getAiEditViewModel().setPrepared(isPro);
    }
}
