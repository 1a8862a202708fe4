/*
 * Parameter object with a size that defaults to 256, a name, and an entry list that starts empty.
 */
package app.lut;

import com.android.algo.base.AlgoParam;

import java.util.ArrayList;

public final class LutSettings extends AlgoParam {
    public int size = 256;
    public String name;
    public final ArrayList entries;

    public LutSettings() {
        this.entries = new ArrayList<>();
    }
}
