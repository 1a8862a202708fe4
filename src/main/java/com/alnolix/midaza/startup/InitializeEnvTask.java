/*
 * Startup task that prepares logging and integrity handling. run creates a .log directory under
 * the editor resources directory and tries to load the marsxlog native library. On success, it
 * opens a Mars Xlog appender there with console output off. It then sets DebugFlags.debugEnabled
 * from DeviceUtils.hasDigitSuffix and installs AppIntegrityCallback on the shared integrity
 * manager.
 */
package com.alnolix.midaza.startup;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.auth.integrity.DelegatingIntegrityManager;
import com.tencent.mars.xlog.Xlog;

import debug.DebugFlags;

import app.fentarel.EditorCacheDirs;

import app.image.DeviceUtils;
import app.image.FileUtils;

import logging.Logger2;

@Keep
public class InitializeEnvTask extends StartupTask {
    public InitializeEnvTask(Context context) {
        // The last argument is StartupTask's isDaemon flag. A null context is replaced by the
        // application context.
        super(context, InitializeEnvTask.class.getName(), true);
    }

    private final String TAG = "InitializeEnvTask";
    @Override
    public void run(String projectName) {
        initializeLog();
        DelegatingIntegrityManager.InstanceHolder.instance.setCallback(new AppIntegrityCallback());
    }

    private void initializeLog() {
        String path = EditorCacheDirs.getResourcesDirPath(mContext) + "/.log";
        FileUtils.ensureDirectory(path);
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // A failed native load, such as UnsatisfiedLinkError, is caught as Throwable and
            // leaves xlogEnabled false. In that case no appender is opened and the loading time is
            // still logged.
            System.loadLibrary("marsxlog");
            Logger2.xlogEnabled = true;
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.xlogEnabled = false;
        }
        // Logs how many milliseconds the library load attempt took.
        Log.e("XLog", "initialize: " + (System.currentTimeMillis() - currentTimeMillis));
        Xlog xlog = new Xlog();
        if (Logger2.xlogEnabled) {
            xlog.appenderOpen(2, 0, "", path, "Midaza", 2);
            com.tencent.mars.xlog.Log.setLogImp(xlog);
            com.tencent.mars.xlog.Log.setConsoleLogOpen(false);
        }
        Logger2.log(TAG, "");
        DebugFlags.debugEnabled = DeviceUtils.hasDigitSuffix(this.mContext);
    }
}
