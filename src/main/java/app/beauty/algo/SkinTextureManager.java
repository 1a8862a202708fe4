/*
 * Guards one-time setup of SkinDetailLib: initSkinTexture checks that modelPath and bundlePath are
 * set and hold files, including the bundle's Src and SkinDetial subfolders, then initializes the
 * library and records the result in initialized. isReady needs both that flag and the library's
 * own initialized state. getInstance lazily builds the single instance under the class lock.
 */
package app.beauty.algo;

import android.content.Context;

import com.android.algo.skinDetail.SkinDetailLib;
import com.android.algo.skinDetail.SkinDetailParam;

import java.io.File;

import app.image.FileUtils;

import logging.Logger2;

import app.imagefilter.LogUtil;
import app.imagefilter.LogHelper;

public final class SkinTextureManager {
    public static SkinTextureManager instance = null;
    public boolean initialized;
    public String modelPath;
    public String bundlePath;

    public static synchronized SkinTextureManager getInstance() {
        if (instance == null) {
            SkinTextureManager instance = new SkinTextureManager();
            instance.initialized = false;
            SkinTextureManager.instance = instance;
        }

        return instance;
    }

    public final boolean initSkinTexture(Context ctx) {
        boolean success = true;
        // Success latches: once initialized is true, later calls return true without rechecking,
        // while a failed run leaves it false so the next call tries again.
        if (this.initialized) {
            return success;
        } else if (this.modelPath == null) {
            success = false;
            this.initialized = success;
            LogHelper.appendAndLog(new StringBuilder("init: isInitialized = "), this.initialized, "SkinTextureAlgoLib");
            return this.initialized;
        } else if (this.bundlePath == null) {
            success = false;
            this.initialized = success;
            LogHelper.appendAndLog(new StringBuilder("init: isInitialized = "), this.initialized, "SkinTextureAlgoLib");
            return this.initialized;
        } else {
            // A model path without files falls through to the common exit below with success
            // false.
            if (!FileUtils.hasFiles(this.modelPath)) {
                Logger2.log("SkinTextureAlgoLib", "initSkinTextureLib: modelPath is not exists");
                success = false;
            } else {
                // The bundle must hold files itself and in both named subfolders; any missing one
                // fails before the library is touched.
                if (!FileUtils.hasFiles(this.bundlePath) || !FileUtils.hasFiles((new File(this.bundlePath, "Src")).getAbsolutePath()) || !FileUtils.hasFiles((new File(this.bundlePath, "SkinDetial")).getAbsolutePath())) {
                    Logger2.log("SkinTextureAlgoLib", "initSkinTextureLib: bundlePath is not valid");
                    success = false;
                    this.initialized = success;
                    LogHelper.appendAndLog(new StringBuilder("init: isInitialized = "), this.initialized, "SkinTextureAlgoLib");
                    return this.initialized;
                }

                SkinDetailParam param = new SkinDetailParam();
                param.modelPath = this.modelPath;
                param.bundlePath = this.bundlePath;
                success = SkinDetailLib.getInstance().init(ctx, param);
                if (success) {
                    // Mode 1 is set only after a successful init.
                    SkinDetailLib.getInstance().setMode(1);
                } else {
                    // On failure the library's warning code and message are logged.
                    Logger2.log("SkinTextureAlgoLib", "initSkinTextureLib: warningCode = " + SkinDetailLib.getInstance().getInitWarningCode() + ", message = " + SkinDetailLib.getInstance().getInitWarningMessage());
                }

                LogUtil.logFlag("initSkinTextureLib: result = ", "SkinTextureAlgoLib", success);
            }

            this.initialized = success;
            LogHelper.appendAndLog(new StringBuilder("init: isInitialized = "), this.initialized, "SkinTextureAlgoLib");
            return this.initialized;
        }
    }

    /**
     * The flag alone is not enough: the library must also report itself initialized.
     */
    public final boolean isReady() {
        return this.initialized && SkinDetailLib.getInstance().isInitialized();
    }
}
