/*
 * Holds two path strings; copyFrom copies both from another instance and does nothing when given
 * null.
 */
package app.edit;

import java.io.Serializable;

public class PathInfo implements Cloneable, Serializable {
    public String firstPath;
    public String secondPath;

    public final void copyFrom(PathInfo other) {
        if (other == null) {
            return;
        }
        this.firstPath = other.firstPath;
        this.secondPath = other.secondPath;
    }
}
