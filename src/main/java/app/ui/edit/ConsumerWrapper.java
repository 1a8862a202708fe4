/*
 * RxJava consumer that forwards each emitted item to a held function, which must be a
 * ViewStateHandler; both type values end in the same invoke call.
 */
package app.ui.edit;

public final class ConsumerWrapper implements io.reactivex.functions.Consumer {
    public final int type;
    public final kotlin.jvm.functions.Function1 function;

    public ConsumerWrapper(kotlin.jvm.functions.Function1 function, int type) {
        this.type = type;
        this.function = function;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        int type = this.type;
        // The cast throws ClassCastException when the function is any other Function1, before the
        // type is examined.
        ViewStateHandler viewStateHandler = (ViewStateHandler) this.function;
        switch (type) {
            case 0:
                kotlin.text.Regex regex = FunctionSearchSheet.digitPattern;
                viewStateHandler.invoke(obj);
                return;
            default:
                viewStateHandler.invoke(obj);
                return;
        }
    }
}
