/*
 * Settings for a manually placed relight: the chosen face, brightness, size, temperature, softness
 * and the light position. A NaN coordinate means no position has been set.
 */
package app.edit;

import java.io.Serializable;

public final class RelightCustomProperty implements Cloneable , Serializable {
    public FaceDetectProperty lightState = new FaceDetectProperty();
    public float brightness = 0;
    public float size = 0;
    public float temperature = 0;
    public float softness = 0;
    public float lightX = Float.NaN;
    public float lightY = Float.NaN;

    public RelightCustomProperty clone() {
        try {
            return (RelightCustomProperty)super.clone();
        } catch (CloneNotSupportedException err) {
            throw new RuntimeException(err);
        }
    }

    public boolean hasLightPosition() {
        return !Float.isNaN(this.lightX) && !Float.isNaN(this.lightY);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof RelightCustomProperty)) {
            return false;
        }
        RelightCustomProperty other = (RelightCustomProperty)obj;
        // Float.compare is used for the position because NaN == NaN is false; this way two unset
        // positions compare equal. Only faceId is compared from lightState.
        return this.lightState.faceId == other.lightState.faceId && Math.abs(this.brightness - other.brightness) <= 0.0001f && Math.abs(this.size - other.size) <= 0.0001f && Math.abs(this.temperature - other.temperature) <= 0.0001f && Math.abs(this.softness - other.softness) <= 0.0001f && Float.compare(this.lightX , other.lightX) == 0 && Float.compare(this.lightY , other.lightY) == 0;
    }

    /**
     * Default means no face chosen, an empty crop and zero brightness and size; temperature,
     * softness and position are not checked.
     */
    public boolean isDefault() {
        return this.lightState.faceId < 0 && this.lightState.cropRect.isEmpty() && Math.abs(this.brightness) <= 0.0001f && Math.abs(this.size) <= 0.0001f;
    }

    public String toString() {
        return "RelightCustomProperty{mBrightness=" + this.brightness + ", mSize=" + this.size + ", mTemperature=" + this.temperature + ", mSoftness=" + this.softness + ", mLightX=" + this.lightX + ", mLightY=" + this.lightY + '}';
    }
}
