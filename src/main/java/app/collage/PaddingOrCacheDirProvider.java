package app.collage;

import app.cloud.storage.AppCsFileStateDataSource;
import app.edit.ToolsProperty;
import text.TextUtils2;
import app.editor4.CropController;
import app.fentarel.EditorCacheDirs;
import app.image.FileUtils;
import app.model2.TextureLayer;
import app.coordinator.CoordinatorRetouchFragment;
import app.coordinator.StrengthChangeListener;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaddingOrCacheDirProvider implements Function0 {
    public final int kind;
    public final Object target;

    public PaddingOrCacheDirProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind picks the target type: 0 BottomItemNodeEffect, 1 CoordinatorRetouchFragment, 2
        // CropController, others AppCsFileStateDataSource.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getDisplayConfig().getPadding();
            case 1:
                return new StrengthChangeListener((CoordinatorRetouchFragment) this.target);
            case 2:
                // With no current item or no tint there is nothing to clear, and Unit is still
                // returned.
                TextureLayer currentItem = ((CropController) this.target).getCurrentItem();
                if (currentItem != null) {
                    ToolsProperty toolsProperty = currentItem.tint;
                    if (toolsProperty != null) {
                        // Clears only enhanceResult; the tint's other fields stay as they are.
                        toolsProperty.mEnhanceResult = null;
                    }
                }
                return Unit.INSTANCE;
            default:
                // Example: a resources dir of "/data/res" gives "/data/res/.store".
                String concat = EditorCacheDirs.getResourcesDirPath(((AppCsFileStateDataSource) this.target).getAppContext()) + "/.store";
                // Done before returning, so the path handed out already exists as a directory.
                FileUtils.ensureDirectory(concat);
                return TextUtils2.concat(concat, File.separator);
        }
    }
}
