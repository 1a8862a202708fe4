/*
 * Filters accessibility state-change messages so the high text contrast state never reaches the
 * AccessibilityManager. As a Handler.Callback, handleMessage sees each message first. Set-state
 * messages whose flag bits include high text contrast are dropped. Other set-state messages are
 * forwarded to the manager through setStateMethod while lock is held. Messages of any other type
 * return false and go on to normal handling.
 */
package com.alnolix.midaza.utils;

import android.os.Handler;
import android.os.Message;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class AccessibilityStateHandler implements Handler.Callback {
    public final AccessibilityManager manager;
    public Object lock;
    public Method setStateMethod;
    /**
     * Fallback values, kept when the constructor cannot read the platform constants by reflection.
     */
    public int highContrastFlag = 4;
    public int msgSetState = 1;

    public AccessibilityStateHandler(AccessibilityManager manager, Class<? extends AccessibilityManager> cls) {
        try {
            // A failed lookup is only printed, so construction still completes with the default
            // value.
            Field declaredField = Class.forName("android.view.accessibility.AccessibilityManager$MyCallback").getDeclaredField("MSG_SET_STATE");
            declaredField.setAccessible(true);
            this.msgSetState = (Integer) declaredField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Field declaredField2 = cls.getDeclaredField("STATE_FLAG_HIGH_TEXT_CONTRAST_ENABLED");
            declaredField2.setAccessible(true);
            this.highContrastFlag = (Integer) declaredField2.get(null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.manager = manager;
    }

    // Passes a state change on to the manager only while high text contrast is not set in it.
    @Override
    public final boolean handleMessage(Message message) {
        if (message.what != this.msgSetState) {
            return false;
        }
        int i = message.arg1;
        // Example: with the flag at 4, an arg1 of 5 has that bit and is swallowed, while an arg1
        // of 1 is forwarded. Both cases return true, so the message counts as handled.
        if ((this.highContrastFlag & i) == 0) {
            synchronized (this.lock) {
                try {
                    this.setStateMethod.invoke(this.manager, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return true;
    }
}
