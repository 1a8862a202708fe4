package assets;

import android.content.Context;

import com.alnolix.midaza.AppApplication;

/** Opens the APK's asset index off the main thread at start, before the editor reads its assets. */
public final class AssetLoader {

    private AssetLoader() {
    }

    public static void preload() {
        final Context context = AppApplication.appContext;
        if (context == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getAssets().list("");
                } catch (Exception ignored) {
                }
            }
        }, "AssetLoader").start();
    }
}
