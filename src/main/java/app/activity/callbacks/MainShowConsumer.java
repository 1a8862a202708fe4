/*
 * A Consumer that ignores its Boolean result and passes the main activity to the static
 * handleEditIntent, in the same way as MainShowConsumer2.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.MainActivity;

import androidx.core.util.Consumer;

public final class MainShowConsumer implements Consumer<Boolean> {
    public final MainActivity activity;

    public MainShowConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Boolean result) {
        MainActivity.handleEditIntent(this.activity);
    }
}
