/*
 * Sets the capture view model's finished flag to true with setValue and changes nothing else.
 */
package app.edit.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotifyFlagAction implements Function0 {
    public final BitmapCaptureViewModel owner;

    public NotifyFlagAction(BitmapCaptureViewModel bitmapCaptureViewModel) {
        this.owner = bitmapCaptureViewModel;
    }

    @Override
    public final Object invoke() {
        BitmapCaptureViewModel bitmapCaptureViewModel = this.owner;
        bitmapCaptureViewModel.getFinished().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
