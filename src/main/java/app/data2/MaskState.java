/*
 * Mutable holder pairing one mask step with an untyped, initially empty list.
 */
package app.data2;

import java.util.ArrayList;

public final class MaskState {
    public StepFromSource mask;
    public ArrayList entries = new ArrayList();
}
