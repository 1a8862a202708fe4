/*
 * Groups eyeliner rendering state: an enable flag, a MoleFilter effect and a mask filter. On
 * destroy the group is torn down first, then each child that GlUtils reports ready is destroyed
 * and its field cleared.
 */
package app.elrobex;

import android.content.Context;

import app.gl.GlUtils;
import app.makeup.MoleFilter;
import base.FilterGroup;
import base.GlFilter;

public final class EyelinerFilter extends FilterGroup {

    public boolean eyelinerEnabled;
    public MoleFilter eyelinerEffect;
    public GlFilter eyelinerMaskFilter;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isFilterReady(this.eyelinerEffect)) {
            GlUtils.destroyFilter(this.eyelinerEffect);
            this.eyelinerEffect = null;
        }
        if (GlUtils.isFilterReady(this.eyelinerMaskFilter)) {
            GlUtils.destroyFilter(this.eyelinerMaskFilter);
            this.eyelinerMaskFilter = null;
        }
    }

    public EyelinerFilter(Context context) {
        super(context);
    }
}
