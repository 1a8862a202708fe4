/*
 * Filter group that holds the per-feature makeup filters: blush, eye shadow and three further
 * layer filters. init creates or reuses each one. release destroys them all and then clears the
 * six cached result slots in the stroke manager held in resources.
 */
package app.filter4;

import android.content.Context;

import base.FilterGroup;
import base.GlFilter;
import app.brush2.BrushStrokeManager;
import app.gl.GlUtils;
import app.makeup.MakeupState;

public final class MakeupFilterGroup extends FilterGroup {
    public BlushMakeupFilter makeupFilter;
    public EyeShadowFilterGroup eyeShadowFilter;
    public HighlightFilterGroup auxFilter1;
    public EyelinerFilter auxFilter2;
    public GlitterFilter auxFilter3;
    public GlFilter outputFilter;
    public MakeupState config;
    public BrushStrokeManager resources;

    @Override
    public final void release() {
        // Base cleanup runs first; then each child is destroyed and its field nulled, so no stale
        // reference survives.
        super.release();
        GlUtils.destroy(this.makeupFilter);
        this.makeupFilter = null;
        GlUtils.destroy(this.eyeShadowFilter);
        this.eyeShadowFilter = null;
        GlUtils.destroy(this.auxFilter1);
        this.auxFilter1 = null;
        GlUtils.destroy(this.auxFilter2);
        this.auxFilter2 = null;
        GlUtils.destroy(this.auxFilter3);
        this.auxFilter3 = null;
        GlUtils.destroy(this.outputFilter);
        this.outputFilter = null;
        // resources must be assigned before release, since it is dereferenced without a check.
        // Clearing the slots drops the cached per-feature results, such as blush and eye shadow.
        BrushStrokeManager brushStrokeManager = this.resources;
        brushStrokeManager.blushSlot.clear();
        brushStrokeManager.eyeShadowSlot.clear();
        brushStrokeManager.highLightSlot.clear();
        brushStrokeManager.eyelinerSlot.clear();
        brushStrokeManager.glitterSlotA.clear();
        brushStrokeManager.glitterSlotB.clear();
    }

    @Override
    public final void init() {
        // Only the five feature filters are built here; init does not assign outputFilter, config
        // or resources.
        super.init();
        BlushMakeupFilter blushMakeupFilter = this.makeupFilter;
        // A child is reused only while it is still initialized; otherwise a new one is built and
        // initialized before it is stored.
        boolean i = GlUtils.isInitialized(blushMakeupFilter);
        Context context = this.context;
        if (!i) {
            BlushMakeupFilter blushMakeupFilter2 = new BlushMakeupFilter(context);
            blushMakeupFilter2.ensureInitialized();
            blushMakeupFilter = blushMakeupFilter2;
        }
        this.makeupFilter = blushMakeupFilter;
        EyeShadowFilterGroup eyeShadowFilterGroup = this.eyeShadowFilter;
        if (!GlUtils.isInitialized(eyeShadowFilterGroup)) {
            EyeShadowFilterGroup eyeShadowFilterGroup2 = new EyeShadowFilterGroup(context);
            eyeShadowFilterGroup2.ensureInitialized();
            eyeShadowFilterGroup = eyeShadowFilterGroup2;
        }
        this.eyeShadowFilter = eyeShadowFilterGroup;
        HighlightFilterGroup highlightFilterGroup = this.auxFilter1;
        if (!GlUtils.isInitialized(highlightFilterGroup)) {
            HighlightFilterGroup highlightFilterGroup2 = new HighlightFilterGroup(context);
            highlightFilterGroup2.ensureInitialized();
            highlightFilterGroup = highlightFilterGroup2;
        }
        this.auxFilter1 = highlightFilterGroup;
        EyelinerFilter eyelinerFilter = this.auxFilter2;
        if (!GlUtils.isInitialized(eyelinerFilter)) {
            EyelinerFilter eyelinerFilter2 = new EyelinerFilter(context);
            eyelinerFilter2.ensureInitialized();
            eyelinerFilter = eyelinerFilter2;
        }
        this.auxFilter2 = eyelinerFilter;
        GlitterFilter glitterFilter = this.auxFilter3;
        if (!GlUtils.isInitialized(glitterFilter)) {
            GlitterFilter glitterFilter2 = new GlitterFilter(context);
            glitterFilter2.ensureInitialized();
            glitterFilter = glitterFilter2;
        }
        this.auxFilter3 = glitterFilter;
    }

    public MakeupFilterGroup(Context context) {
        super(context);
    }
}
