/*
 * Groups brow rendering state: an enable flag, an EyeEffectFilter and a mask filter. On destroy
 * the group itself is torn down first, then each child that GlUtils reports ready is destroyed and
 * its field cleared.
 */
package app.elrobex;

import android.content.Context;

import app.gl.GlUtils;
import base.FilterGroup;
import base.GlFilter;

public final class BrowFilter extends FilterGroup {

    public boolean browEnabled;

    public EyeEffectFilter browEffect;
    public GlFilter browMaskFilter;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isFilterReady(this.browEffect)) {
            GlUtils.destroyFilter(this.browEffect);
            this.browEffect = null;
        }
        if (GlUtils.isFilterReady(this.browMaskFilter)) {
            GlUtils.destroyFilter(this.browMaskFilter);
            this.browMaskFilter = null;
        }
    }

    public BrowFilter(Context context) {
        super(context);
    }
}
