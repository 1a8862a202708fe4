package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.MainActivity;

import m0.b_2;

public final class MainRefreshConsumer implements b_2 {
    public final MainActivity activity;

    public MainRefreshConsumer(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the result and asks for storage permissions again.
     */
    @Override
    public final void accept(Object result) {
        this.activity.requestStoragePermissions();
    }
}
