/*
 * Startup task that adjusts this process's AccessibilityManager through reflection and records a
 * daily activity event. run reads isHighTextContrastEnabled, and when it is true clears the
 * manager's mIsHighTextContrastEnabled field and calls notifyHighTextContrastStateChanged. It then
 * installs an AccessibilityStateHandler as the callback of the manager's mHandler, giving it the
 * manager's mLock and setStateLocked method. Each reflective step has its own catch, so a missing
 * field or method skips only that step. Finally, checkDAUFirebaseEvent logs User_Activation at
 * most once per 24 hours, using a timestamp kept in AppDataStorage's default prefs.
 */
package com.alnolix.midaza.startup;

import android.content.Context;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Keep;

import analytics.EventLogger;

import com.alnolix.midaza.utils.AccessibilityStateHandler;

import image.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.storage2.AppDataStorage;

@Keep
public class InitializeStateTask extends StartupTask {
    /**
     * One day, or 86,400,000 ms, between User_Activation events.
     */
    private long DAU_UPDATE_INTERVAL_TIME_MILLIS = TimeUnit.DAYS.toMillis(1);

    private AppDataStorage kvDatabase = AppDataStorage.INSTANCE;

    public InitializeStateTask(Context context) {
        super(context, InitializeStateTask.class.getName(), true);
    }

    @Override
    public void run(String projectName) {
        if (mContext != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                boolean hasContrast = false;
                try {
                    Method findMethod = ReflectionUtils.findMethod(accessibilityManager.getClass(), "isHighTextContrastEnabled", new Class[0]);
                    findMethod.setAccessible(true);
                    Object invoke = findMethod.invoke(accessibilityManager, new Object[0]);
                    // A result that is not a Boolean leaves hasContrast false, so the contrast
                    // fields are left alone.
                    if (invoke instanceof Boolean) {
                        hasContrast = (boolean) invoke;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Switch high text contrast off when the system has it on
                if (hasContrast) {
                    try {
                        Field declaredField = accessibilityManager.getClass().getDeclaredField("mIsHighTextContrastEnabled");
                        declaredField.setAccessible(true);
                        declaredField.set(accessibilityManager, Boolean.valueOf(false));
                        Method findMethod2 = ReflectionUtils.findMethod(accessibilityManager.getClass(), "notifyHighTextContrastStateChanged", new Class[0]);
                        findMethod2.setAccessible(true);
                        findMethod2.invoke(accessibilityManager, new Object[0]);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                // Replace the callback of the manager's handler with an AccessibilityStateHandler
                try {
                    Class<? extends AccessibilityManager> accessibilityManagerClass = accessibilityManager.getClass();
                    Field handlerField = accessibilityManagerClass.getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                    Object handler = handlerField.get(accessibilityManager);

                    // mCallback is declared by Handler itself, so it is looked up on
                    // Handler.class; getDeclaredField on a subclass would not find it.
                    Field callbackField = Handler.class.getDeclaredField("mCallback");
                    callbackField.setAccessible(true);

                    Field lockField = accessibilityManagerClass.getDeclaredField("mLock");
                    lockField.setAccessible(true);
                    Object lock = lockField.get(accessibilityManager);

                    // setStateLocked takes one int argument; a lookup failure here throws before
                    // the callback is replaced.
                    Method findMethod3 = ReflectionUtils.findMethod(accessibilityManagerClass, "setStateLocked", Integer.TYPE);
                    findMethod3.setAccessible(true);

                    // The handler's callback is replaced only when mLock is non-null; otherwise
                    // the manager keeps its existing callback.
                    if (lock != null) {
                        AccessibilityStateHandler accessibilityStateHandler = new AccessibilityStateHandler(accessibilityManager, accessibilityManagerClass);
                        accessibilityStateHandler.lock = lock;
                        accessibilityStateHandler.setStateMethod = findMethod3;
                        callbackField.set(handler, accessibilityStateHandler);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        // Runs even when mContext or the accessibility manager is null.
        checkDAUFirebaseEvent(mContext);

    }

    private void checkDAUFirebaseEvent(Context context) {
        // With nothing stored, the last time reads as 0, so the first run always logs. A stored
        // time 23 hours ago is below the interval, so no event is sent.
        if (System.currentTimeMillis() - getDUAUpdateTime(context) >= DAU_UPDATE_INTERVAL_TIME_MILLIS) {
            EventLogger.logContent(context, "User_Activation", "dau");
            // The timestamp is saved only after the event is logged, so the next event waits a
            // full interval from now.
            setDAUUpdateTime(context, System.currentTimeMillis());
        }
    }

    private long getDUAUpdateTime(Context context) {
        kvDatabase.getClass();
        // Reads the static default prefs under lastDAUUpdateTime, with 0 when the key is absent;
        // the context argument is not used.
        return AppDataStorage.getDefaultPrefs().getLong("lastDAUUpdateTime", 0L);
    }

    private void setDAUUpdateTime(Context context, long currentTimeMillis) {
        kvDatabase.getClass();
        AppDataStorage.getDefaultPrefs().putLong("lastDAUUpdateTime", currentTimeMillis);
    }

}
