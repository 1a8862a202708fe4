/*
 * Runnable that shows the toast shared through ToastHelper.toast at the bottom centre with the
 * given text, creating the toast and inflating its custom layout on first use.
 */
package com.alnolix.midaza.utils.normal;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolix.midaza.AppApplication;

import midaza.bodyeditor.faceapp.R;

public final class BottomToastRunnable implements Runnable {
    public final int yOffset;
    public final String message;

    @Override
    public final void run() {
        if (ToastHelper.toast == null) {
            ToastHelper.toast = new Toast(AppApplication.appContext);
            ToastHelper.toast.setDuration(Toast.LENGTH_SHORT);
            View v = LayoutInflater.from(AppApplication.appContext).inflate(R.layout.layout_toast, null);
            ToastHelper.toast.setView(v);
        }
        // Gravity is set on every run because ToastHelper.showToast moves the same toast to
        // vertical centre. yOffset is in pixels up from the bottom edge.
        ToastHelper.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        View toastLayout = ToastHelper.toast.getView();
        TextView tx = toastLayout.findViewById(com.taltenia.libshotbeauty.R.id.message);
        tx.setText(message);
        if (toastLayout.getParent() == null)
            ToastHelper.toast.show();
    }

    public BottomToastRunnable(int yOffset, String message) {
        this.yOffset = yOffset;
        this.message = message;
    }
}
