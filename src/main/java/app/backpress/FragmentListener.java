/*
 * Receives fragment attach and detach events along with their FragmentManager, without the context
 * that the framework callback also supplies.
 */
package app.backpress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentListener {
    void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment);

    void onFragmentDetached(FragmentManager fragmentManager, Fragment fragment);
}
