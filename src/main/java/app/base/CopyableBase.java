/*
 * Base for objects that copy themselves through Object.clone, producing a field-by-field shallow
 * copy typed as CopyableBase.
 */
package app.base;

import java.io.Serializable;

public abstract class CopyableBase implements Cloneable, Serializable {

    /**
     * Works only because the class implements Cloneable; otherwise Object.clone would throw
     * CloneNotSupportedException.
     */
    public CopyableBase copy() throws CloneNotSupportedException {
        return (CopyableBase) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
