/*
 * Keeps an event object and, when invoked, passes a value read from it on to the argument.
 */
package app.edit.viewmodel;

public final class ConsumeInputTask implements hi.s_2.a_2 {
    public final Object source;

    public ConsumeInputTask(Object event) {
        this.source = event;
    }

    @Override
    public void invoke(Object obj) {
        // Both casts throw ClassCastException if the stored object or the argument is of another
        // type.
        ig.t0_2 event = (ig.t0_2) source;
        ((ig.o2_2.c_2) obj).m(event.M);
    }
}
