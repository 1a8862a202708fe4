package app.collage;

import com.alnolix.midaza.net.cloud_storage.data_source.AppCsFileStateContainer;

import app.cloud.storage.AppCsFileStateDataSource;
import logging.Logger2;
import app.storage2.StorageHolder;
import app.coordinator.BrushWeightChangedListener;
import app.coordinator.CoordinatorRetouchFragment;
import app.ui.edit.AIEditExpandFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One class serving unrelated callers: kind picks the branch and the type target must have.
 */
public final class CollageTabOrAppStateLoader implements Function0 {
    public final int kind;
    public final Object target;

    public CollageTabOrAppStateLoader(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getDisplayConfig().getCollageTab();
            case 1:
                ((AIEditExpandFragment) this.target).setAnimationLocked(true);
                return Unit.INSTANCE;
            case 2:
                return new BrushWeightChangedListener(
                        (CoordinatorRetouchFragment) this.target
                );
            default:
                // This cast is outside the try, so a holder that is not a StorageHolder throws
                // instead of falling back.
                StorageHolder storageHolder = (StorageHolder) ((AppCsFileStateDataSource) this.target).getCloudStore().getHolder();
                try {
                    String str = storageHolder.getStorage().get("AppCsFileStateContainer");
                    // A missing key becomes a failure result rather than an exception, joining the
                    // same fallback path as parse errors.
                    if (str == null) {
                        result = ResultKt.createFailure(new Exception("No value for key: AppCsFileStateContainer"));
                    } else {
                        kotlinx.serialization.json.Json json = kotlinx.serialization.json.Json.Default;
                        result = json.decodeFromString(AppCsFileStateContainer.Companion.serializer(), str);
                    }
                } catch (Throwable th) {
                    // Any lookup or parse error, including runtime exceptions, becomes a failure
                    // result here.
                    result = ResultKt.createFailure(th);
                }
                // Non-null only for a failure result; it is logged with the error text.
                Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
                if (error != null) {
                    Logger2.log(
                            4,
                            "AppCsFileStateDataSource",
                            "load AppCsFileStateContainer failed: " + error
                    );
                }
                // fall back to an empty container when loading failed
                AppCsFileStateContainer defaultContainer = new AppCsFileStateContainer();
                // A failure result yields the default container, so load problems never reach the
                // caller as exceptions.
                return (AppCsFileStateContainer) (result instanceof kotlin.Result.Failure ? defaultContainer : result);
        }
    }
}
