package app.history;

import app.coordinator.BubbleSeekBarListener;
import app.coordinator.PresetFragment;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import kotlin.Unit;

public final class ReleaseOrCreateTask implements kotlin.jvm.functions.Function0 {

    public final int mode;
    public final Object payload;

    public ReleaseOrCreateTask(Object object, int mode) {
        this.mode = mode;
        this.payload = object;
    }

    @Override
    public final Object invoke() {
        // Mode 0 releases the payload as a GL texture and returns Unit.INSTANCE; any other mode builds a
        // listener from it, so the payload type must match the mode.
        switch (mode) {
            case 0:
                GlTextureInfo glTextureInfo = (GlTextureInfo) payload;
                GlUtils.releaseTexture(glTextureInfo);
                return Unit.INSTANCE;

            default:
                PresetFragment presetFragment = (PresetFragment) payload;
                return new BubbleSeekBarListener(presetFragment);
        }
    }
}
