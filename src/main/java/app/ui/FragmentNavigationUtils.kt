package app.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alnolix.midaza.AppApplication
import app.storage.prefs.PreferencesFactory
import midaza.bodyeditor.faceapp.R

/**
 * Utility class for handling Fragment navigation with back stack support
 */
object FragmentNavigationUtils {
    private const val TAG = "FragmentNavigationUtils"

    /**
     * Show a fragment with navigation animations
     * @param activity The AppCompatActivity
     * @param fragmentClass The Fragment class to show
     * @param enterAnim Enter animation resource (default: R.anim.slide_left_in)
     * @param exitAnim Exit animation resource (default: R.anim.slide_right_out)
     * @param popEnterAnim Pop enter animation resource (default: R.anim.anim_default)
     * @param popExitAnim Pop exit animation resource (default: R.anim.anim_default)
     * @param arguments Optional arguments for the fragment
     * @param addToBackStack Whether to add to back stack (default: false)
     */
    fun showFragment(
        activity: AppCompatActivity,
        fragmentClass: Class<*>,
        enterAnim: Int = R.anim.slide_left_in,
        exitAnim: Int = R.anim.slide_right_out,
        popEnterAnim: Int = R.anim.anim_default,
        popExitAnim: Int = R.anim.anim_default,
        arguments: Bundle? = null,
        addToBackStack: Boolean = false,
    ) {
        try {
            // This needs a public no-argument constructor. Any failure in this block is logged,
            // and no fragment is shown.
            val fragment = fragmentClass.newInstance() as Fragment
            fragment.arguments = arguments

            val transaction = activity.supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            }

            // Check if this is the first fragment being shown
            val isFirstFragment = getRootFragmentClass() == null

            transaction.replace(R.id.fragment_container, fragment, fragmentClass.name)

            if (addToBackStack) {
                // The first entry is named "root_fragment" so it can be told apart from later
                // entries, which are named by class.
                transaction.addToBackStack(if (isFirstFragment) "root_fragment" else fragmentClass.name)
            }

            // Save root fragment class if this is the first fragment
            if (isFirstFragment) {
                val className = fragmentClass.name
                val editor = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                editor.putString("root_fragment", className)
            }

            // commit() is asynchronous, so the fragment attaches later. A commit after state is
            // saved throws, and the catch below handles it.
            transaction.commit()
            Log.d(TAG, "Created fragment: ${fragmentClass.name}${if (isFirstFragment) " as root" else ""}")
        } catch (e: Exception) {
            Log.e(TAG, "Error creating fragment: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Get the root fragment class from SharedPreferences
     * @return The root fragment class or null if not found
     */
    fun getRootFragmentClass(): Class<*>? {
        val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        // An empty default means no root has been recorded yet.
        val fragmentClassName = preferences.getString("root_fragment", "")

        return if (!TextUtils.isEmpty(fragmentClassName)) {
            try {
                Class.forName(fragmentClassName)
            } catch (e: ClassNotFoundException) {
                Log.e(TAG, "Root fragment class not found: $fragmentClassName")
                null
            }
        } else {
            null
        }
    }

    /**
     * Handle back press
     * @param activity The AppCompatActivity
     * @return true if back press was handled, false otherwise
     */
    fun handleBackPressed(activity: AppCompatActivity): Boolean {
        val manager = activity.supportFragmentManager
        // Popping the back stack takes priority over reshowing the root.
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
            return true
        }

        // With an empty back stack, show the saved root fragment again
        val rootFragmentClass = getRootFragmentClass()
        val currentFragment = manager.findFragmentById(R.id.fragment_container)
        if (rootFragmentClass != null && !rootFragmentClass.isInstance(currentFragment)) {
            // The root is reshown without a back-stack entry. When the root is already shown
            // or no root is stored, false is returned so back can leave the activity.
            showFragment(activity, rootFragmentClass)
            return true
        }

        return false
    }
}
