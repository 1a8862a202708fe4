/*
 * A Kotlin callback that tints the toolbar's enhance icon opaque white when enabled2 is set and
 * otherwise leaves the icon as it is.
 */
package app.activity.callbacks;

import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;

import kotlin.jvm.functions.Function0;

public final class EnhanceIconInvoke implements Function0 {
    public final ImageEditActivity activity;
    public final boolean enabled2;

    public EnhanceIconInvoke(ImageEditActivity activity, boolean enabled2) {
        this.activity = activity;
        this.enabled2 = enabled2;
    }

    @Override
    public final Object invoke() {
        if(this.enabled2) {
            // 0xFFFFFFFF is opaque white in ARGB, and setColorFilter with an int applies it in
            // SRC_ATOP mode.
            this.activity.binding.layoutEditToolbar.ivEnhance.setColorFilter(0xFFFFFFFF);
        }

        return kotlin.Unit.INSTANCE;
    }
}
