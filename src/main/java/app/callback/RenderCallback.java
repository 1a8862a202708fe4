/*
 * Callback contract that reports a change of state with an empty flag, and reports completion.
 */
package app.callback;

public interface RenderCallback {
    void onStateChanged(boolean isChanged, boolean empty);

    void onFinished();
}
