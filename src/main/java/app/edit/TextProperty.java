/*
 * Text overlay settings: angle, scale, text, font name, font path, style and the source and result
 * image paths. reset sets every string to empty and both numbers to -1, and it also sets the
 * starting state through the constructor.
 */
package app.edit;

import android.text.TextUtils;

import java.io.Serializable;

public final class TextProperty implements Cloneable , Serializable {
    public float angle;
    public float scale;
    public String text = "";
    public String fontName = "";
    public String fontPath = "";
    public String styleName = "";
    public String sourcePath;
    public String resultPath;

    /**
     * After reset, sourcePath and resultPath are empty strings, not null.
     */
    public TextProperty() {
        reset();
    }

    public void copyFrom(TextProperty that) {
        if (that == null) {
            return;
        }
        this.angle = that.angle;
        this.scale = that.scale;
        this.text = that.text;
        this.fontName = that.fontName;
        this.fontPath = that.fontPath;
        this.styleName = that.styleName;
        this.sourcePath = that.sourcePath;
        this.resultPath = that.resultPath;
    }

    /**
     * All fields are floats or Strings, so the shallow clone is independent of the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return (TextProperty) super.clone();
    }

    /**
     * The check is only that scale is not zero, so the -1 left by reset still passes.
     */
    public boolean hasFontPath() {
        return !TextUtils.isEmpty(this.fontPath) && Math.abs(this.scale) > 0.0001f;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof TextProperty)) {
            return false;
        }
        TextProperty that = (TextProperty)obj;
        // sourcePath and resultPath are not compared.
        return Math.abs(this.angle - that.angle) <= 0.0001f && Math.abs(this.scale - that.scale) <= 0.0001f && TextUtils.equals(this.text, that.text) && TextUtils.equals(this.fontName, that.fontName) && TextUtils.equals(this.styleName, that.styleName) && TextUtils.equals(this.fontPath, that.fontPath);
    }

    public boolean hasText() {
        // The check is only that angle is not zero, so the -1 left by reset still passes when text
        // is set.
        return !TextUtils.isEmpty(this.text) && Math.abs(this.angle) > 0.0001f;
    }

    public void reset() {
        this.angle = -1.0f;
        this.scale = -1.0f;
        this.text = "";
        this.fontName = "";
        this.fontPath = "";
        this.styleName = "";
        this.sourcePath = "";
        this.resultPath = "";
    }
}
