/*
 * Shows a short message in one toast, shared with BottomToastRunnable through the static toast
 * field. showToast posts its work through EventBus.post. The toast is created and its custom
 * layout inflated on first use, then reused with only gravity and text changed.
 */
package com.alnolix.midaza.utils.normal;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolix.midaza.AppApplication;

import app.image.ApplicationHolder;
import app.image.EventBus;
import midaza.bodyeditor.faceapp.R;

public final class ToastHelper {
    public static Toast toast;

    public static void showToast(final String message) {
        EventBus.post(new Runnable() {
            @Override
            public final void run() {
                Context context = ApplicationHolder.getApplication();
                if (toast == null) {
                    toast = new Toast(context.getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    View v = LayoutInflater.from(AppApplication.appContext).inflate(R.layout.layout_toast, null);
                    toast.setView(v);
                }
                // Reset on every call because BottomToastRunnable moves the shared toast to the
                // bottom.
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                View toastLayout = toast.getView();
                TextView tx = toastLayout.findViewById(com.taltenia.libshotbeauty.R.id.message);
                tx.setText(message);
                // The custom view has a parent while the toast is on screen, so a repeat message
                // only changes the visible text instead of calling show again.
                if (toastLayout.getParent() == null)
                    toast.show();
            }
        });
    }

    /** The callers' other name for showToast. */
    public static void show(final String message) {
        showToast(message);
    }
}
