/*
 * Groups eyeshadow rendering state: an enable flag, an EyeBlendFilter effect and a mask filter. On
 * destroy the group is torn down first, then each child that GlUtils reports ready is destroyed
 * and its field cleared.
 */
package app.elrobex;

import android.content.Context;

import app.gl.GlUtils;
import base.FilterGroup;
import base.GlFilter;

public final class EyeshadowFilter extends FilterGroup {

    public boolean eyeshadowEnabled;
    public EyeBlendFilter eyeshadowEffect;
    public GlFilter eyeshadowMaskFilter;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isFilterReady(this.eyeshadowEffect)) {
            GlUtils.destroyFilter(this.eyeshadowEffect);
            this.eyeshadowEffect = null;
        }
        if (GlUtils.isFilterReady(this.eyeshadowMaskFilter)) {
            GlUtils.destroyFilter(this.eyeshadowMaskFilter);
            this.eyeshadowMaskFilter = null;
        }
    }

    public EyeshadowFilter(Context context) {
        super(context);
    }
}
