package app.ui.edit;

/**
 * Through accept, target must be a FragmentActionHandler4. Through invoke, it must be an ig.m2_2.
 */
public final class CallbackDispatcher2 implements io.reactivex.functions.Consumer, hi.s_2.a_2 {
    public final int type;
    public final Object target;

    public CallbackDispatcher2(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Both types forward obj to the same handler unchanged.
        switch (this.type) {
            case 0:
                ((FragmentActionHandler4) this.target).invoke(obj);
                return;
            default:
                ((FragmentActionHandler4) this.target).invoke(obj);
                return;
        }
    }

    @Override // hi.s_2.a_2
    public void invoke(Object obj) {
        ig.m2_2 state = (ig.m2_2) this.target;
        ((ig.o2_2.c_2) obj).d(state.m);
    }
}
