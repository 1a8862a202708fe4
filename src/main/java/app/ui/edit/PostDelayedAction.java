/*
 * Posts a CutoutPatternScrollTask on the host's handler 50 ms later. The delay field is passed to
 * the task as an argument and is not the posting delay.
 */
package app.ui.edit;

public final class PostDelayedAction implements kotlin.jvm.functions.Function0 {
    public final BeautyFilterFragment host;
    public final int delay;
    public PostDelayedAction(BeautyFilterFragment host, int delay) {
        this.host = host;
        this.delay = delay;
    }
    @Override public Object invoke() {
        BaseFragment fragment = host;
        android.os.Handler handler = fragment.handler;
        long delayMillis = 50L;
        handler.postDelayed(new CutoutPatternScrollTask(fragment, delay, 0), delayMillis);
        return kotlin.Unit.INSTANCE;
    }
}
