/*
 * A Kotlin two-argument callback that unboxes a page index and a merge flag and passes them to
 * selectBottomPage.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import kotlin.jvm.functions.Function2;

public final class ToolbarIntInvoke implements Function2 {
    public final ImageEditActivity activity;

    public ToolbarIntInvoke(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object index, Object needMerge) {
        // A null or wrongly typed argument throws on the cast or on unboxing.
        int pageIndex = (Integer)index;
        boolean merge = (Boolean)needMerge;

        this.activity.selectBottomPage(pageIndex, merge);
        return kotlin.Unit.INSTANCE;
    }
}
