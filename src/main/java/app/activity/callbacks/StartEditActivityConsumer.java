/*
 * An RxJava Consumer that starts the stored intent from the edit activity, whatever value it
 * receives.
 */
package app.activity.callbacks;

import android.content.Intent;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import io.reactivex.functions.Consumer;

public final class StartEditActivityConsumer implements Consumer<Object> {
    public final ImageEditActivity activity;

    public final Intent intent;

    public StartEditActivityConsumer(ImageEditActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void accept(Object result) {
        // Every value that is delivered starts the activity again.
        this.activity.startActivity(this.intent);
    }
}
