/*
 * A Consumer that ignores its result and asks the main activity to request storage permissions.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.MainActivity;

import androidx.core.util.Consumer;

public final class MainRefreshConsumer implements Consumer {
    public final MainActivity activity;

    public MainRefreshConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        this.activity.requestStoragePermissions();
    }
}
