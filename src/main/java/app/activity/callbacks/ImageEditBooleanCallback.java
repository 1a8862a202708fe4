/*
 * A Kotlin callback that calls onConfirmed only when it receives Boolean true. Null or false does
 * nothing, and Unit is returned in both cases.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ImageEditBooleanCallback implements Function1 {
    public final ImageEditActivity activity;

    public ImageEditBooleanCallback(ImageEditActivity imageEditActivity) {
        this.activity = imageEditActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        int code = ImageEditActivity.defaultCode;
        if (bool != null && bool.booleanValue()) {
            this.activity.onConfirmed();
        }
        return Unit.INSTANCE;
    }
}
