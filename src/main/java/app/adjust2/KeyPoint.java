/*
 * Holds a named, tagged 2D offset that can be copied, cloned and compared with a small tolerance.
 */
package app.adjust2;

import android.text.TextUtils;

public final class KeyPoint implements Cloneable {
    public float offsetX;
    public float offsetY;

    public String name = "";
    public String tag = "";

    public KeyPoint() {
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public final void copyFrom(KeyPoint keyPoint) {
        this.name = keyPoint.name;
        this.tag = keyPoint.tag;
        this.offsetX = keyPoint.offsetX;
        this.offsetY = keyPoint.offsetY;
    }

    /**
     * Builds a fresh KeyPoint and fills it through copyFrom instead of relying on Object.clone.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        KeyPoint keyPoint = new KeyPoint();
        keyPoint.copyFrom(this);
        return keyPoint;
    }

    public final boolean isZero() {
        return this.offsetX == 0.0f && this.offsetY == 0.0f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyPoint)) {
            return false;
        }
        KeyPoint keyPoint = (KeyPoint) obj;
        // Offsets match when each axis differs by less than 0.005, so (0.100, 0.2) equals (0.104,
        // 0.2). Name and tag are compared only when both names are non-empty, so a named point can
        // equal an unnamed one.
        if (TextUtils.isEmpty(this.name) || TextUtils.isEmpty(keyPoint.name)) {
            return Math.abs(this.offsetX - keyPoint.offsetX) < 0.005f && Math.abs(this.offsetY - keyPoint.offsetY) < 0.005f;
        } else if (Math.abs(this.offsetX - keyPoint.offsetX) < 0.005f && this.name.equals(keyPoint.name) && Math.abs(this.offsetY - keyPoint.offsetY) < 0.005f && this.tag.equals(keyPoint.tag)) {
            return true;
        }
        return false;
    }
}
