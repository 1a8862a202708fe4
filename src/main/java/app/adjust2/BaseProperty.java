/*
 * Holds a set of named float effect values, the timing fields time, createdAt and duration, and a
 * flip flag. An integer type selects the single float that getValue and setValue read or write.
 * copyFrom and isEqualTo copy and compare fields directly, the has* checks test magnitudes against
 * 0.005, and reset zeroes everything and sets type to -1. Subclasses add their own content on top
 * of these fields.
 */
package app.adjust2;

public abstract class BaseProperty implements Cloneable {
    public long time;
    /**
     * 0 is the brightness case in getValue and setValue, so a fresh instance selects brightness.
     */
    public int type = 0;
    public float opacity;
    public float brightness;
    public float saturation;
    public float contrast;
    public float hue;
    public float warmth;
    public float highlight;
    public float shadow;
    public float sharpness;
    public float vignette;
    public float grain;
    public float fade;
    public float tint;
    public float grainSize;
    public float blur;
    public boolean flipped;
    public long createdAt;
    public long duration;

    public BaseProperty() {

    }

    /**
     * Besides time, sets createdAt to the current wall-clock milliseconds; the no-argument
     * constructor leaves both at 0.
     */
    public BaseProperty(final long time) {
        this.time = time;
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Copies every field including type, fully overwriting this instance; the argument must be
     * non-null.
     */
    public final void copyFrom(final BaseProperty baseProperty) {
        this.time = baseProperty.time;
        this.type = baseProperty.type;
        this.opacity = baseProperty.opacity;
        this.brightness = baseProperty.brightness;
        this.saturation = baseProperty.saturation;
        this.contrast = baseProperty.contrast;
        this.hue = baseProperty.hue;
        this.warmth = baseProperty.warmth;
        this.highlight = baseProperty.highlight;
        this.shadow = baseProperty.shadow;
        this.sharpness = baseProperty.sharpness;
        this.vignette = baseProperty.vignette;
        this.grain = baseProperty.grain;
        this.fade = baseProperty.fade;
        this.tint = baseProperty.tint;
        this.grainSize = baseProperty.grainSize;
        this.blur = baseProperty.blur;
        this.flipped = baseProperty.flipped;
        this.createdAt = baseProperty.createdAt;
        this.duration = baseProperty.duration;
    }

    public final float getValue() {
        switch (this.type) {
            case 0: {
                return this.brightness;
            }
            case 17: {
                return this.saturation;
            }
            case 1: {
                return this.contrast;
            }
            case 2: {
                return this.hue;
            }
            case 3: {
                return this.warmth;
            }
            case 15: {
                return this.grainSize;
            }
            case 11: {
                return this.grain;
            }
            case 5: {
                return this.highlight;
            }
            case 6: {
                return this.shadow;
            }
            case 7: {
                return this.sharpness;
            }
            case 14: {
                return this.tint;
            }
            case 12: {
                return this.fade;
            }
            case 18: {
                return this.opacity;
            }
            case 8: {
                return this.vignette;
            }
            case 16: {
                return this.blur;
            }
            // Codes with no case, such as 4, 9, 10, 13 or the -1 set by reset, land here and read
            // as 0.
            default: {
                return 0.0f;
            }
        }
    }

    public final void setValue(final float n) {
        // Uses the same code-to-field mapping as getValue, so setValue(x) followed by getValue()
        // returns x for any mapped type. For an unmapped type such as -1, the call changes nothing
        // and getValue still returns 0.
        switch (this.type) {
            case 0: {
                this.brightness = n;
                break;
            }
            case 17: {
                this.saturation = n;
                break;
            }
            case 1: {
                this.contrast = n;
                break;
            }
            case 2: {
                this.hue = n;
                break;
            }
            case 3: {
                this.warmth = n;
                break;
            }
            case 5: {
                this.highlight = n;
                break;
            }
            case 6: {
                this.shadow = n;
                break;
            }
            case 7: {
                this.sharpness = n;
                break;
            }
            case 11: {
                this.grain = n;
                break;
            }
            case 12: {
                this.fade = n;
                break;
            }
            case 14: {
                this.tint = n;
                break;
            }
            case 15: {
                this.grainSize = n;
                break;
            }
            case 18: {
                this.opacity = n;
                break;
            }
            case 16: {
                this.blur = n;
                break;
            }
            case 8: {
                this.vignette = n;
                break;
            }
        }
    }

    public final boolean isEqualTo(final BaseProperty baseProperty) {
        // Exact float comparison over all value and timing fields. type is not compared, so
        // instances that differ only in the selected field count as equal.
        return this.time == baseProperty.time && this.opacity == baseProperty.opacity && this.brightness == baseProperty.brightness && this.saturation == baseProperty.saturation && this.contrast == baseProperty.contrast && this.hue == baseProperty.hue && this.warmth == baseProperty.warmth && this.highlight == baseProperty.highlight && this.shadow == baseProperty.shadow && this.sharpness == baseProperty.sharpness && this.vignette == baseProperty.vignette && this.grain == baseProperty.grain && this.fade == baseProperty.fade && this.tint == baseProperty.tint && this.grainSize == baseProperty.grainSize && this.blur == baseProperty.blur && this.flipped == baseProperty.flipped && this.createdAt == baseProperty.createdAt && this.duration == baseProperty.duration;
    }

    public final boolean hasTransform() {
        // Covers the tonal and colour fields only, because opacity, vignette, grainSize and blur
        // have their own checks below. The test is strictly greater than, so a value of exactly
        // 0.005 still counts as no transform.
        return Math.abs(this.brightness) > 0.005f || Math.abs(this.saturation) > 0.005f || Math.abs(this.contrast) > 0.005f || Math.abs(this.hue) > 0.005f || Math.abs(this.warmth) > 0.005f || Math.abs(this.highlight) > 0.005f || Math.abs(this.shadow) > 0.005f || Math.abs(this.sharpness) > 0.005f || Math.abs(this.grain) > 0.005f || Math.abs(this.fade) > 0.005f || Math.abs(this.tint) > 0.005f;
    }

    /**
     * Each single-field check below uses the same strict greater-than-0.005 test as hasTransform.
     */
    public final boolean hasOpacity() {
        return Math.abs(this.opacity) > 0.005f;
    }

    public final boolean hasVignette() {
        return Math.abs(this.vignette) > 0.005f;
    }

    public final boolean hasGrainSize() {
        return Math.abs(this.grainSize) > 0.005f;
    }

    public final boolean hasBlur() {
        return Math.abs(this.blur) > 0.005f;
    }

    public final void reset() {
        this.time = 0L;
        // -1 matches no getValue or setValue case. After reset, getValue returns 0 and setValue
        // does nothing until type is set again.
        this.type = -1;
        this.opacity = 0.0f;
        this.brightness = 0.0f;
        this.saturation = 0.0f;
        this.contrast = 0.0f;
        this.hue = 0.0f;
        this.warmth = 0.0f;
        this.highlight = 0.0f;
        this.shadow = 0.0f;
        this.sharpness = 0.0f;
        this.vignette = 0.0f;
        this.grain = 0.0f;
        this.fade = 0.0f;
        this.tint = 0.0f;
        this.grainSize = 0.0f;
        this.blur = 0.0f;
        this.flipped = false;
        this.createdAt = 0L;
        this.duration = 0L;
    }
}
