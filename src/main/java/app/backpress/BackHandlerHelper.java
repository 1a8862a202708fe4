/*
 * Sends a back press to the fragments of a FragmentManager and, if none takes it, pops the top
 * back-stack entry. It also forwards fragment attach and detach events to one listener. The static
 * fields are shared state: handleBackPress records in focusedFragment which fragment last took a
 * press, and the detach callback clears that record. Nothing is forwarded until fragmentCallbacks
 * is registered with a FragmentManager and callback is set.
 */
package app.backpress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

public final class BackHandlerHelper {
    /**
     * Receives the forwarded attach and detach events; while null, both callbacks skip forwarding.
     */
    public static FragmentListener callback;
    /**
     * Fragment that last consumed a press or belonged to the popped entry; the referent itself may
     * be null.
     */
    public static SoftReference<Fragment> focusedFragment;
    public static final FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public final void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment, android.content.Context context) {
            FragmentListener fragmentListener = BackHandlerHelper.callback;
            if (fragmentListener != null) {
                fragmentListener.onFragmentAttached(fragmentManager, fragment);
            }
        }

        @Override
        public final void onFragmentDetached(FragmentManager fragmentManager, Fragment fragment) {
            SoftReference<Fragment> softReference = BackHandlerHelper.focusedFragment;
            // Compared by identity, so only the exact focused instance clears the record.
            if (softReference != null && softReference.get() == fragment) {
                BackHandlerHelper.focusedFragment = null;
            }
            FragmentListener fragmentListener = BackHandlerHelper.callback;
            if (fragmentListener != null) {
                fragmentListener.onFragmentDetached(fragmentManager, fragment);
            }
        }
    };

    public static boolean handleBackPress(FragmentManager fragmentManager) {
        SoftReference<Fragment> softReference = focusedFragment;
        Fragment fragment = softReference != null ? softReference.get() : null;
        // While the previous focused BackPressable is still being removed or detached, the press
        // is swallowed, so a quick second press neither reaches another fragment nor pops again.
        if (fragment instanceof BackPressable && (fragment.isRemoving() || fragment.isDetached())) {
            return true;
        }
        Fragment target = null;
        // Cleared before searching, so an old focus never outlives a press that nothing consumes.
        focusedFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            // Scans from the end of the list, so the most recently added fragment is asked first;
            // the first onBackPressed that returns true ends the search.
            for (int size = fragments.size() - 1; size >= 0; size--) {
                Fragment candidate = fragments.get(size);
                if (candidate != null && candidate.isVisible() && candidate.getUserVisibleHint() && (candidate instanceof BackPressable) && ((BackPressable) candidate).onBackPressed()) {
                    StringBuilder fragmentMessage = new StringBuilder("handleBackPress fragment=");
                    fragmentMessage.append(candidate.getClass().getName());
                    Logger2.log("BackHandlerHelper", fragmentMessage.toString());
                    focusedFragment = new SoftReference<>(candidate);
                    return true;
                }
            }
            int backStackCount = fragmentManager.getBackStackEntryCount();
            if (backStackCount > 0) {
                // The entry name is matched against fragment class names, so a target is found
                // only for entries named after a fragment's class; with no match target stays
                // null.
                String name = fragmentManager.getBackStackEntryAt(backStackCount - 1).getName();
                Iterator<Fragment> it = fragments.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Fragment next = it.next();
                    if (next.getClass().getName().equals(name)) {
                        target = next;
                        break;
                    }
                }
                StringBuilder nameMessage = new StringBuilder("handleBackPress name=");
                nameMessage.append(target == null ? "null" : target.getClass().getName());
                Logger2.log("BackHandlerHelper", nameMessage.toString());
                focusedFragment = new SoftReference<>(target);
                fragmentManager.popBackStack();
                return true;
            }
        }
        // Reached when there are no fragments, or when nothing consumed the press and the back
        // stack is empty, so the caller can fall back to default handling.
        return false;
    }
}
