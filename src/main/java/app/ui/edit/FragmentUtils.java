package app.ui.edit;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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

    /** The AI edit screen while it is open (set in its onCreate, cleared when it closes). */
    public static Activity editActivity;
    /** The main screen while it is open. */
    public static Activity mainActivity;

    public static Fragment findFragment(String prefix, int index, FragmentManager fm) {
        return findFragmentByTag(prefix, index, fm);
    }

    /** The fragment of this class the activity added (tagged with the class name), or null. */
    public static <T extends Fragment> T findFragment(Activity activity, Class<T> cls) {
        if (!(activity instanceof FragmentActivity)) return null;
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(cls.getName());
        return cls.isInstance(fragment) ? cls.cast(fragment) : null;
    }

    public static <T extends Fragment> T find(Activity activity, Class<T> cls) {
        return findFragment(activity, cls);
    }

    /** Adds a full-screen fragment of this class over the activity's content. */
    public static Fragment addFragment(Activity activity, Class<? extends Fragment> cls, Bundle args, boolean addToBackStack) {
        return addFragment(activity, cls, android.R.id.content, args, addToBackStack, true);
    }

    public static Fragment addFragment(Activity activity, Class<? extends Fragment> cls, int containerId, Bundle args,
                                       boolean addToBackStack, boolean allowStateLoss) {
        return addFragmentWithAnim(activity, cls, containerId, 0, 0, 0, 0, args, addToBackStack, allowStateLoss);
    }

    /**
     * Creates the fragment, gives it args and adds it to containerId tagged with its class name;
     * null when the activity is not a FragmentActivity.
     */
    public static Fragment addFragmentWithAnim(Activity activity, Class<? extends Fragment> cls, int containerId,
                                               int enter, int exit, int popEnter, int popExit, Bundle args,
                                               boolean addToBackStack, boolean allowStateLoss) {
        if (!(activity instanceof FragmentActivity)) return null;
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment fragment = fm.getFragmentFactory().instantiate(activity.getClassLoader(), cls.getName());
        fragment.setArguments(args);
        FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(containerId, fragment, cls.getName());
        if (addToBackStack) transaction.addToBackStack(cls.getName());
        if (allowStateLoss) transaction.commitAllowingStateLoss(); else transaction.commit();
        return fragment;
    }

    /** Removes the fragment of this class: pops its back stack entry, or removes it when it has none. */
    public static void removeFragment(FragmentManager fm, Class<? extends Fragment> cls) {
        Fragment fragment = fm.findFragmentByTag(cls.getName());
        if (fragment == null) return;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (cls.getName().equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStackImmediate(cls.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
