/*
 * Holds the shared state for RecyclerScrollListener: whether scrolling has started and which
 * listener to notify.
 */
package ui.decoration;

public final class ScrollTracker {
    public boolean userScrolled = false;
    public ScrollListenerAdapter listener;

    public interface ScrollListener {
        void onScrollLeft();
        void onScrollRight();
        void onLeftEdgeReached();
    }

    /**
     * Gives empty defaults for the left and right callbacks but leaves onLeftEdgeReached for
     * subclasses to implement.
     */
    public static abstract class ScrollListenerAdapter implements ScrollListener {
        @Override
        public void onScrollLeft() {

        }

        @Override
        public void onScrollRight() {

        }

    }
}
