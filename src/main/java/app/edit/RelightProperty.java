/*
 * Groups the relight mode with its AI and custom settings. isActive and hasCustomAdjustment decide
 * from the mode which of the two groups is in effect.
 */
package app.edit;

import android.text.TextUtils;

import java.io.Serializable;

public final class RelightProperty implements Cloneable , Serializable {
    public String mode = "";
    public RelightAiProperty ai = new RelightAiProperty();
    public RelightCustomProperty custom = new RelightCustomProperty();

    /**
     * ai and custom are cloned as well, so edits to the copy do not reach this instance through
     * them.
     */
    public RelightProperty clone() {
        try {
            RelightProperty result = (RelightProperty)super.clone();
            result.ai = this.ai.clone();
            result.custom = this.custom.clone();
            return result;
        } catch (CloneNotSupportedException err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * True for an AI mode with a saved result and a nonzero strength. Example: mode "flash" with a
     * result path and the default 0.8 is active. An unknown mode counts as strength 1.0.
     */
    public boolean isActive() {
        return !"".equals(this.mode) && !"custom".equals(this.mode) && TextUtils.isEmpty(this.ai.mResultPath) == false && Math.abs(this.ai.strengthOf(this.mode)) > 0.0001f;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RelightProperty)) {
            return false;
        }
        RelightProperty other = (RelightProperty)obj;
        return TextUtils.equals(this.mode , other.mode) && this.ai.equals(other.ai) && this.custom.equals(other.custom);
    }

    /**
     * Only the "custom" mode counts, and only when its settings differ from the defaults in
     * isDefault.
     */
    public boolean hasCustomAdjustment() {
        return "custom".equals(this.mode) && this.custom.isDefault() == false;
    }

    public String toString() {
        return "RelightProperty{mRelightMode='" + this.mode + '\'' + ", ai=" + this.ai + ", custom=" + this.custom + '}';
    }
}
