/*
 * Submits the search sheet's query from the keyboard and consumes the event; any other editor
 * action returns false, so default handling goes on.
 */
package app.ui.edit;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final FunctionSearchSheet host;
    public EditorActionListener(FunctionSearchSheet host) { this.host = host; }
    @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        kotlin.text.Regex cached = FunctionSearchSheet.digitPattern;
        // Action id 3 is the IME search action. A key event with code 66 and action 1 is the Enter
        // key being released.
        boolean searchAction = actionId == 3;
        boolean hasNoKeyEvent = false;
        if (keyEvent != null && keyEvent.getKeyCode() == 66 && keyEvent.getAction() == 1) {
            hasNoKeyEvent = true;
        }
        if (searchAction || hasNoKeyEvent) {
            host.submitSearch();
            return true;
        }
        return false;
    }
}
