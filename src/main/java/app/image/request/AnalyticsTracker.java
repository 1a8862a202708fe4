/*
 * Reacts to action callbacks by queueing a state reset on an AI skin view model and logging to
 * EventLogger, and sends Firebase Analytics events built from key/value arrays. The uuid field is
 * shared: the callbacks cast it to AiSkinViewModel, while logEvent casts it to String, so each
 * caller needs the matching type in it at that moment.
 */
package app.image.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.edit.viewmodel.BaseEditViewModel2;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.callback4.ActionListener;
import app.editor.EventLogger;
import app.edit.viewmodel.AiSkinViewModel;
import app.edit.viewmodel.ResetStateAction;
import app.executor.DeferredTaskQueue;
import app.format.EditItem;



public final class AnalyticsTracker implements ActionListener {

    // Holds either the analytics uuid or the owning view model.
    public Object uuid;

    @Override
    public void onAction() {
        // onAction and onFailure do the same work: they queue a ResetStateAction through
        // runOrQueue, then log true to the event bus.
        AiSkinViewModel viewModel = (AiSkinViewModel) uuid;
        DeferredTaskQueue.Companion.getInstance().runOrQueue(new ResetStateAction(viewModel));
        EventLogger.log(true, app.events.EventBus.getInstance());
    }

    @Override
    public void onFailure() {
        AiSkinViewModel viewModel = (AiSkinViewModel) uuid;
        DeferredTaskQueue.Companion.getInstance().runOrQueue(new ResetStateAction(viewModel));
        EventLogger.log(true, app.events.EventBus.getInstance());
    }

    public void logEvent(Context adid, String eventName, String[] keys, Object[] values) {

        // A null context means nothing is logged.
        if (adid == null) {
            return;
        }

        Bundle bundle = new Bundle();

        // Arrays of unequal length cause the event to be silently skipped.
        if (keys.length == values.length) {

            try {
                for (int i = 0; i < keys.length; ++i) {
                    String key = keys[i];
                    Object value = values[i];
                    // Values of other types, and null values, are dropped; for example, keys
                    // {"a","b"} with values {"x", true} send only a.
                    if (value instanceof String)
                        bundle.putString(key, (String) value);
                    else if (value instanceof Long)
                        bundle.putLong(key, (Long) value);
                    else if (value instanceof Integer)
                        bundle.putInt(key, (Integer) value);
                    else if (value instanceof Double)
                        bundle.putDouble(key, (Double) value);
                    else if (value instanceof Float)
                        bundle.putFloat(key, (Float) value);
                }
                // If uuid is not a String, the cast throws inside this try; the stack trace is
                // printed and the event is still sent with the pairs already added.
                if (!TextUtils.isEmpty((String) uuid))
                    bundle.putString("uuid", (String) uuid);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            // A separate try keeps a failure to send from reaching the caller.
            try {
                FirebaseAnalytics.getInstance(adid).logEvent(eventName, bundle);
            } catch (Throwable exc5) {
                exc5.printStackTrace();
            }

        }
    }

    @Override
    public void onLayerChanged(EditItem item, boolean z) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Posts a SaveUIState built with (true, false) to the view model's UI state; uuid must hold an
     * AiSkinViewModel.
     */
    @Override
    public void onStart() {
        ((AiSkinViewModel) uuid).getUiState().postValue(new BaseEditViewModel2.SaveUIState(true, false));
    }
}
