package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.MainActivity;

import m0.b_2;

public final class MainShowConsumer2 implements b_2 {
    public final MainActivity activity;

    public MainShowConsumer2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object result) {
        // Ignores the result and lets MainActivity handle the edit intent.
        MainActivity.handleEditIntent(this.activity);
    }
}
