/*
 * Per-position callback that binds a view and reports its visibility percent.
 */
package listvisibility;

import android.view.View;

public interface ListItemVisibilityCallback {
    void bind(int index, View view);

    int getVisibilityPercent(View view);
}
