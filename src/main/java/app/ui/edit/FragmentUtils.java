package app.ui.edit;

import android.graphics.PointF;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.detect.StrengthValue;
import io.PointMath;

public final class FragmentUtils {
    /** Returns base plus point scaled by the value's factor times param. */
    public static PointF transformPoint(StrengthValue sv, float param,
                                        PointF point, PointF base) {
        // Example: base (1,1), point (2,4), left 0.5 and param 2 give (1,1) + (2,4) = (3,5).
        return PointMath.add(base, PointMath.scale(point, sv.left * param));
    }

    /** Find fragment by tag constructed from prefix + index */
    public static Fragment findFragmentByTag(String prefix, int index, FragmentManager fm) {
        // The tag is the prefix followed directly by the index, with no separator.
        return fm.findFragmentByTag(new StringBuilder(prefix).append(index).toString());
    }
}
