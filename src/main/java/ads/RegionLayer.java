package ads;

import android.view.View;

/**
 * Ad views, once loaded, are drawn on their own hardware layer, apart from the page under them.
 */
public final class RegionLayer {
    private RegionLayer() {}

    public static void attach(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
