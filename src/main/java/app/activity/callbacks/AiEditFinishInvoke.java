/*
 * A Kotlin callback that blocks with glFinish until every GL command already issued completes,
 * then posts an EditTaskRunnable with code 1 to the activity's helper handler, if one exists.
 */
package app.activity.callbacks;

import android.opengl.GLES20;
import android.os.Handler;

import com.alnolix.midaza.ui.activity.ImageAIEditActivity;

import app.imageedit.BaseImageEditActivity;
import app.ui.edit.EditTaskRunnable;
import kotlin.jvm.functions.Function0;

public final class AiEditFinishInvoke implements Function0 {
    public final ImageAIEditActivity activity;

    public AiEditFinishInvoke(ImageAIEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // This must run on a thread with a current GL context.
        GLES20.glFinish();
        BaseImageEditActivity activity = this.activity;
        Handler handler = activity.helper;
        if(handler != null) {
            handler.post(new EditTaskRunnable(activity, 1));
        }

        return kotlin.Unit.INSTANCE;
    }
}
