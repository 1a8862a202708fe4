/*
 * Results of the enhance and muscle tools, the enhance percent and a bitmap kept only in memory.
 * The bitmap is transient and left out of equals, so two states with different bitmaps can still
 * be equal.
 */
package app.edit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public final class ToolsProperty implements Cloneable , Serializable {
    public String mEnhanceResult = "";
    public float mEnhancePercent = 0.5f;
    public String mMuscleResult = "";
    public transient Bitmap bitmap = null;

    /**
     * The copy is shallow, so clones share the same bitmap object.
     */
    public ToolsProperty clone() {
        try {
            return (ToolsProperty)super.clone();
        } catch (CloneNotSupportedException err) {
            throw new RuntimeException(err);
        }
    }

    public void reset() {
        this.mEnhanceResult = "";
        this.mEnhancePercent = 0.5f;
        this.mMuscleResult = "";
        // Dropped, not recycled, since every clone shares this bitmap.
        bitmap = null;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ToolsProperty)) {
            return false;
        }
        ToolsProperty that = (ToolsProperty)obj;
        // The percent is compared exactly, and -0.0f == 0.0f holds.
        return TextUtils.equals(this.mEnhanceResult, that.mEnhanceResult) && this.mEnhancePercent == that.mEnhancePercent && TextUtils.equals(this.mMuscleResult, that.mMuscleResult);
    }

    public int hashCode() {
        // Float hashing tells -0.0f from 0.0f, so zero is normalised here. This keeps the hash in
        // step with equals, which treats the two as equal.
        return Objects.hash(this.mEnhanceResult, this.mEnhancePercent == 0.0f ? 0.0f : this.mEnhancePercent, this.mMuscleResult);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ToolsProperty{");
        builder.append(", mEnhanceResult='");
        builder.append(this.mEnhanceResult);
        builder.append("', mEnhancePercent=");
        builder.append(this.mEnhancePercent);
        builder.append("', mMuscleResult='");
        builder.append(this.mMuscleResult);
        builder.append("'}");
        return builder.toString();
    }
}
