/*
 * A Consumer that ignores its Boolean result and starts, from the AI edit activity, the intent it
 * was built with.
 */
package app.activity.callbacks;

import android.content.Intent;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import androidx.core.util.Consumer;

public final class StartActivityConsumer implements Consumer<Boolean> {
    public final ImageAIEditActivity activity;

    public final Intent intent;

    public StartActivityConsumer(ImageAIEditActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void accept(Boolean result) {
        // This uses the androidx Consumer, while StartEditActivityConsumer uses the RxJava one.
        this.activity.startActivity(this.intent);
    }
}
