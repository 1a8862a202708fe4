/*
 * Three float values with a toString that prints each one by name.
 */
package app.lut;

public final class LutValue {
    public float lut0;
    public float lut1;
    public float lut2;

    @Override
    public String toString() {
        return "lut0 = " + this.lut0 + ", lut1 = " + this.lut1 + ", lut2 = " + this.lut2;
    }
}
