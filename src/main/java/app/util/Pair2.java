package app.util;

/** Two values kept together (e.g. the left and right eye masks); Kotlin callers also read first(). */
public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }
}
