/*
 * Releases each right mask when GpuEyeballMaskCreator.release passes it to rightCache.forEach.
 */
package app.fentarel;

import java.util.function.BiConsumer;

import gpu.RenderTarget2;

public final class PupilRightReleaser implements BiConsumer {
    @Override
    public final void accept(Object key, Object value) {
        Integer faceId = (Integer) key;
        ((RenderTarget2) value).release();
    }
}
