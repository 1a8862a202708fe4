package beauty.filter;

import app.gl.GlUtils;

import gpu.RenderTarget2;

public final class BeautyResources {
    public int sessionId = -1;
    public RenderTarget2 filterStage1;
    public boolean ready = false;
    public RenderTarget2 filterStage2;
    public RenderTarget2 filterStage3;
    public RenderTarget2 filterStage4;
    public RenderTarget2 filterStage5;
    public RenderTarget2 filterStage6;
    public RenderTarget2 filterStage7;
    public RenderTarget2 filterStage8;
    public RenderTarget2 filterStage9;
    public RenderTarget2 filterStage10;
    public RenderTarget2 filterStage11;
    public RenderTarget2 filterStage12;

    /**
     * Destroys every stage target that GlUtils.isValid accepts and leaves the rest alone. Stage 1
     * is destroyed after stages 2 to 5. The fields keep their references after destroy, so a
     * second call relies on isValid to skip them.
     */
    public final void release() {
        ready = false;
        if (GlUtils.isValid(this.filterStage2)) {
            this.filterStage2.destroy();
        }
        if (GlUtils.isValid(this.filterStage3)) {
            this.filterStage3.destroy();
        }
        if (GlUtils.isValid(this.filterStage4)) {
            this.filterStage4.destroy();
        }
        if (GlUtils.isValid(this.filterStage5)) {
            this.filterStage5.destroy();
        }
        if (GlUtils.isValid(this.filterStage1)) {
            this.filterStage1.destroy();
        }
        if (GlUtils.isValid(this.filterStage6)) {
            this.filterStage6.destroy();
        }
        if (GlUtils.isValid(this.filterStage7)) {
            this.filterStage7.destroy();
        }
        if (GlUtils.isValid(this.filterStage8)) {
            this.filterStage8.destroy();
        }
        if (GlUtils.isValid(this.filterStage9)) {
            this.filterStage9.destroy();
        }
        if (GlUtils.isValid(this.filterStage10)) {
            this.filterStage10.destroy();
        }
        if (GlUtils.isValid(this.filterStage11)) {
            this.filterStage11.destroy();
        }
        if (GlUtils.isValid(this.filterStage12)) {
            this.filterStage12.destroy();
        }
    }
}
