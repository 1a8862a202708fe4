package app.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Fragment transactions by class, plus a few app-wide values.
 *
 * A host is a FragmentActivity (its supportFragmentManager), a Fragment (its
 * childFragmentManager) or a FragmentManager. Every fragment is added with its class name as tag
 * (and back-stack name), and found, shown and removed by that tag.
 */
object FragmentNavigator {
    /** Largest image or container side; DeviceInfoManager sets it from the GPU (1440, 2048...). */
    @JvmField
    var maxContainerSize = 1440

    /** Scale limit; DeviceInfoManager sets it with the container size (12, 14 or 16). */
    @JvmField
    var containerScale = 12f

    // Callers read the size limit under these names.
    val maxImageSize: Int get() = maxContainerSize
    val size: Int get() = maxContainerSize
    val maxSize: Int get() = maxContainerSize
    val imageSize: Int get() = maxContainerSize
    val loadSize: Int get() = maxContainerSize
    val defaultSize: Int get() = maxContainerSize
    val DEFAULT_SIZE: Int get() = maxContainerSize
    val previewSize: Int get() = maxContainerSize
    val maskSize: Int get() = maxContainerSize
    val baseSize: Int get() = maxContainerSize

    val maxScale: Float get() = containerScale

    /** The activity in front, the main screen and the edit screen while they live; null otherwise. */
    @JvmField
    var currentActivity: Activity? = null

    @JvmField
    var mainActivity: Activity? = null

    /** One holder with FragmentUtils.editActivity, which the editors set while they are open. */
    var editActivity: Activity?
        get() = app.ui.edit.FragmentUtils.editActivity
        set(value) {
            app.ui.edit.FragmentUtils.editActivity = value
        }

    /** A fragment and arguments waiting to be opened; cleared once used. */
    @JvmField
    var pendingFragment: Any? = null

    @JvmField
    var pendingArguments: Bundle? = null

    private fun managerOf(host: Any?): FragmentManager = when (host) {
        is FragmentManager -> host
        is Fragment -> host.childFragmentManager
        is FragmentActivity -> host.supportFragmentManager
        else -> throw IllegalArgumentException("No fragment manager in $host")
    }

    /** fragment is a Fragment or a Fragment class; args become its arguments. */
    private fun instantiate(fm: FragmentManager, fragment: Any, args: Bundle?): Fragment {
        val f = if (fragment is Fragment) {
            fragment
        } else {
            val cls = fragment as Class<*>
            fm.fragmentFactory.instantiate(cls.classLoader ?: javaClass.classLoader!!, cls.name)
        }
        if (args != null) f.arguments = args
        return f
    }

    /**
     * Adds the fragment to containerId with the four animations. addToBackStack puts the
     * transaction on the back stack (Back or a remove pops it); hideCurrent hides the fragment
     * that the container showed, so a pop shows it again.
     */
    @JvmStatic
    fun addFragment(
        host: Any?, fragment: Any, containerId: Int,
        enter: Int, exit: Int, popEnter: Int, popExit: Int,
        args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): Fragment {
        val fm = managerOf(host)
        val f = instantiate(fm, fragment, args)
        val tag = f.javaClass.name
        val transaction = fm.beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit)
        if (hideCurrent) {
            val current = fm.findFragmentById(containerId)
            if (current != null && current.isAdded) transaction.hide(current)
        }
        transaction.add(containerId, f, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
        return f
    }

    /** addFragment without animations. */
    @JvmStatic
    fun addFragment(
        host: Any?, fragment: Any, containerId: Int, args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): Fragment = addFragment(host, fragment, containerId, 0, 0, 0, 0, args, addToBackStack, hideCurrent)

    @JvmStatic
    fun showFragment(
        host: Any?, fragment: Any, containerId: Int,
        enter: Int, exit: Int, popEnter: Int, popExit: Int,
        args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): Fragment = addFragment(host, fragment, containerId, enter, exit, popEnter, popExit, args, addToBackStack, hideCurrent)

    /** addFragment for a fragment class, returning the new fragment as that class. */
    @JvmStatic
    fun <T> navigate(
        host: Any?, fragment: Class<out T>, containerId: Int,
        enter: Int, exit: Int, popEnter: Int, popExit: Int,
        args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): T {
        @Suppress("UNCHECKED_CAST")
        return addFragment(host, fragment, containerId, enter, exit, popEnter, popExit, args, addToBackStack, hideCurrent) as T
    }

    @JvmStatic
    fun navigate(
        host: Any?, fragment: Any, containerId: Int, args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): Fragment = addFragment(host, fragment, containerId, args, addToBackStack, hideCurrent)

    @JvmStatic
    fun navigateTo(
        host: Any?, fragment: Any, containerId: Int,
        enter: Int, exit: Int, popEnter: Int, popExit: Int,
        args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): Fragment = addFragment(host, fragment, containerId, enter, exit, popEnter, popExit, args, addToBackStack, hideCurrent)

    @JvmStatic
    fun push(
        host: Any?, fragment: Any, containerId: Int,
        enter: Int, exit: Int, popEnter: Int, popExit: Int,
        args: Bundle?, addToBackStack: Boolean, hideCurrent: Boolean,
    ): Fragment = addFragment(host, fragment, containerId, enter, exit, popEnter, popExit, args, addToBackStack, hideCurrent)

    /** Opens the fragment over the whole screen (the activity's content view). */
    @JvmStatic
    fun showFragment(host: Any?, fragment: Any, args: Bundle?, addToBackStack: Boolean): Fragment =
        addFragment(host, fragment, android.R.id.content, args, addToBackStack, false)

    @JvmStatic
    fun openFragment(host: Any?, fragment: Any, args: Bundle?, addToBackStack: Boolean): Fragment =
        showFragment(host, fragment, args, addToBackStack)

    @JvmStatic
    fun openDialog(host: Any?, fragment: Any, args: Bundle?, addToBackStack: Boolean): Fragment =
        showFragment(host, fragment, args, addToBackStack)

    @JvmStatic
    fun createFragment(host: Any?, fragment: Any, args: Bundle?, addToBackStack: Boolean): Fragment =
        showFragment(host, fragment, args, addToBackStack)

    /** Opens the given fragment over the whole screen under tag. */
    @JvmStatic
    fun show(host: Any?, fragment: Any, tag: String) {
        managerOf(host).beginTransaction().add(android.R.id.content, fragment as Fragment, tag).commitAllowingStateLoss()
    }

    /** The added fragment of that class, or null. */
    @JvmStatic
    fun <T> findFragment(host: Any?, cls: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return managerOf(host).findFragmentByTag(cls.name) as T?
    }

    @JvmStatic fun <T> findActivityFragment(host: Any?, cls: Class<T>): T? = findFragment(host, cls)

    @JvmStatic fun <T> findChildFragment(host: Any?, cls: Class<T>): T? = findFragment(host, cls)

    @JvmStatic fun <T> findDialog(host: Any?, cls: Class<T>): T? = findFragment(host, cls)

    @JvmStatic fun <T> getFragment(host: Any?, cls: Class<T>): T? = findFragment(host, cls)

    /** Shows the hidden fragment of that class and hides the others in its container. */
    @JvmStatic
    fun showFragment(host: Any?, cls: Class<*>) {
        val fm = managerOf(host)
        val f = fm.findFragmentByTag(cls.name) ?: return
        val transaction = fm.beginTransaction()
        for (other in fm.fragments) {
            if (other !== f && other.isAdded && !other.isHidden && other.id == f.id) transaction.hide(other)
        }
        transaction.show(f).commitAllowingStateLoss()
    }

    @JvmStatic fun navigate(host: Any?, cls: Class<*>) = showFragment(host, cls)

    /**
     * Removes the fragment of that class. One added on the back stack is popped (with what was
     * added after it), which also shows again the fragment it hid.
     */
    @JvmStatic
    fun removeFragment(host: Any?, cls: Class<*>) {
        val fm = managerOf(host)
        val tag = cls.name
        val f = fm.findFragmentByTag(tag) ?: return
        var onBackStack = false
        for (i in 0 until fm.backStackEntryCount) {
            if (fm.getBackStackEntryAt(i).name == tag) onBackStack = true
        }
        if (onBackStack && !fm.isStateSaved) {
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            fm.beginTransaction().remove(f).commitAllowingStateLoss()
        }
    }

    // Callers remove under these names too.
    @JvmStatic fun removeFromManager(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun removeFromHost(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun removeFromBackStack(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun removeFragmentByManager(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun closeFragment(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun close(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun finishFragment(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun pop(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun popFragment(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun popTo(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun popToFragment(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun popBackTo(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun popBackStack(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun backToTarget(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun navigateTo(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun launch(host: Any?, cls: Class<*>) = removeFragment(host, cls)

    @JvmStatic fun replace(host: Any?, cls: Class<*>) = removeFragment(host, cls)
}
