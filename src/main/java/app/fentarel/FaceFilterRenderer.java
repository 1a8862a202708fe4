/*
 * Groups the renderers and filters of a face effect, from eye and pupil passes to blur, shadow and
 * overlay stages, under one FilterGroup whose stage fields are public and filled in by the caller.
 * The only logic here is teardown. onDestroy first lets the group release its own state. It then
 * releases each stage that GlUtils still reports ready and nulls that field, so a second call
 * finds nothing left to release.
 */
package app.fentarel;

import android.content.Context;

import app.filter.EyeProperty;
import app.gl.GlUtils;
import base.FilterGroup;
import base.GlFilter;

public final class FaceFilterRenderer extends FilterGroup {

    /**
     * Style parameters kept alongside the stages; onDestroy leaves this field untouched.
     */
    public EyeProperty styleParams;
    public PupilMaskRenderer pupilRenderer;
    public GlFilter overlayStage;
    public SinglePassRenderer glowStage;
    public DualPassRenderer outlineStage;
    public LensFlareFilter colorStage;
    public BloomFilter blurStage;
    public ShadowFilter sharpenStage;
    public FentaRelRenderer eyeRenderer;
    public FaceMaskFilter maskFilter;

    @Override
    public final void onDestroy() {
        // The group's own cleanup runs before any stage is released, and each ready check skips a
        // stage that was never created or was already released and nulled.
        super.onDestroy();
        if (GlUtils.isReady(this.eyeRenderer)) {
            GlUtils.releaseFilter(this.eyeRenderer);
            this.eyeRenderer = null;
        }

        if (GlUtils.isReady(this.pupilRenderer)) {
            GlUtils.releaseFilter(this.pupilRenderer);
            this.pupilRenderer = null;
        }

        if (GlUtils.isReady(this.blurStage)) {
            GlUtils.releaseFilter(this.blurStage);
            this.blurStage = null;
        }

        if (GlUtils.isReady(this.sharpenStage)) {
            GlUtils.releaseFilter(this.sharpenStage);
            this.sharpenStage = null;
        }

        if (GlUtils.isReady(this.colorStage)) {
            GlUtils.releaseFilter(this.colorStage);
            this.colorStage = null;
        }

        if (GlUtils.isReady(this.glowStage)) {
            GlUtils.releaseFilter(this.glowStage);
            this.glowStage = null;
        }

        if (GlUtils.isReady(this.outlineStage)) {
            GlUtils.releaseFilter(this.outlineStage);
            this.outlineStage = null;
        }

        if (GlUtils.isReady(this.maskFilter)) {
            GlUtils.releaseFilter(this.maskFilter);
            this.maskFilter = null;
        }

        if (GlUtils.isReady(this.overlayStage)) {
            GlUtils.releaseFilter(this.overlayStage);
            this.overlayStage = null;
        }

    }


    public FaceFilterRenderer(Context context) {
        super(context);
    }

}
