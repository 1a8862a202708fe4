/*
 * Holds a strength as a main value with left and right parts.
 */
package app.detect;

/**
 * 强度值
 */
public final class StrengthValue {

    public float value;

    public float left;

    public float right;

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    /**
     * Returns a boxed Boolean that is true only when all three magnitudes are at most the bound.
     * E.g. value 0.2, left -0.3 and right 0 with bound 0.25 give false.
     */
    public Boolean isWithin(float value) {
        return Math.abs(this.value) <= value && Math.abs(this.left) <= value && Math.abs(this.right) <= value;
    }

    @Override
    public String toString() {
        return "StrengthValue{" +
                "value=" + value +
                ", left=" + left +
                ", right=" + right +
                '}';
    }
}
