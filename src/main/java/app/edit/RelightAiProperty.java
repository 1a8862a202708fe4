/*
 * Result path and per-light strengths for the AI relight modes. strengthOf and setStrength map the
 * mode strings "flash", "backlight" and "hairlight" to their fields.
 */
package app.edit;

import android.text.TextUtils;

import java.io.Serializable;

public final class RelightAiProperty implements Cloneable , Serializable {
    public String mResultPath = "";
    public float mFlashStrength = 0.8f;
    public float mBacklightStrength = 0.7f;
    public float mHairLightStrength = 0.6f;

    /**
     * The fields are a String and floats, so the shallow copy is independent of the original.
     */
    public RelightAiProperty clone() {
        try {
            return (RelightAiProperty)super.clone();
        } catch (CloneNotSupportedException err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Any other string, null included, gives full strength 1.0.
     */
    public float strengthOf(String lightType) {
        if ("flash".equals(lightType)) {
            return mFlashStrength;
        }
        if ("backlight".equals(lightType)) {
            return mBacklightStrength;
        }
        if ("hairlight".equals(lightType)) {
            return mHairLightStrength;
        }
        return 1.0f;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RelightAiProperty)) {
            return false;
        }
        RelightAiProperty other = (RelightAiProperty)obj;
        // Strengths match within 0.0001; the path must match exactly.
        return TextUtils.equals(this.mResultPath, other.mResultPath) && Math.abs(this.mFlashStrength - other.mFlashStrength) <= 0.0001f && Math.abs(this.mBacklightStrength - other.mBacklightStrength) <= 0.0001f && Math.abs(this.mHairLightStrength - other.mHairLightStrength) <= 0.0001f;
    }

    /**
     * Unknown light types are ignored.
     */
    public void setStrength(String lightType , float strength) {
        if ("flash".equals(lightType)) {
            this.mFlashStrength = strength;
        } else if ("backlight".equals(lightType)) {
            this.mBacklightStrength = strength;
        } else if ("hairlight".equals(lightType)) {
            this.mHairLightStrength = strength;
        }
    }

    public String toString() {
        return "RelightAIProperty{mResultPath='" + this.mResultPath + "', mFlashStrength=" + this.mFlashStrength + ", mBacklightStrength=" + this.mBacklightStrength + ", mHairLightStrength=" + this.mHairLightStrength + '}';
    }
}
