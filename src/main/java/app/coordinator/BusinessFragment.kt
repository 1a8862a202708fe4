/*
 * Turns navigation requests from an activity-scoped view model into transactions on this
 * fragment's child container. setupViews subscribes onNavigationEvent to navigationEvents through
 * the view lifecycle, so no events are delivered while the view is gone. Each request takes one of
 * three paths: pop one entry, pop back to a named entry inclusively, or replace the container's
 * content. Only the replace path builds a fragment, and it is the only path that updates
 * currentFragment.
 */
package app.coordinator

import android.os.Bundle
import android.view.LayoutInflater
import androidx.datastore.preferences.protobuf.a1_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.viewmodel3.PageNavigationViewModel
import app.ui.base.BaseFragment
import com.alnolix.midaza.databinding.FragmentBusinessBinding
import midaza.bodyeditor.faceapp.R

class BusinessFragment : BaseFragment<FragmentBusinessBinding>() {

    /**
     * Set only on the replace path; both pop branches leave it pointing at the last fragment this
     * class created.
     */
    var currentFragment: Fragment? = null
    /**
     * Activity scope lets other fragments of the same activity post requests that arrive here.
     */
    private val viewModel by activityViewModels<PageNavigationViewModel>()

    override fun createBinding(inflater: LayoutInflater): FragmentBusinessBinding {
        return FragmentBusinessBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        a1_2.b("savedInstanceState == null: ", 4, "BusinessFragment", savedInstanceState == null)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added when setupViews runs again.
        viewModel.navigationEvents.observe(viewLifecycleOwner, this@BusinessFragment::onNavigationEvent)
    }

    /**
     * Shows the requested page in the navigation container; a request without a class goes back
     * one page, a close request closes its page.
     */
    private fun onNavigationEvent(event: PageNavigationViewModel.NavigationRequest?) {
        // A null event is ignored.
        val request = event ?: return
        val clazz = request.targetClass
        if (clazz == null) {
            childFragmentManager.popBackStack()
            return
        }
        // A close request (navigateTo / removePage) closes the page of that class.
        if (request.isClose) {
            // Pops every entry above the most recent one named clazz.name, and that entry too; it
            // matches the name given at addToBackStack below. If no entry has that name, nothing
            // is popped.
            childFragmentManager.popBackStack(clazz.name, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        // The factory creates the page from its class name, so the page class must be
        // constructible by the child manager's fragment factory.
        val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, clazz.name)
        fragment.arguments = request.args
        val transaction = childFragmentManager.beginTransaction()
            .setCustomAnimations(request.enterAnim, request.exitAnim, request.popEnterAnim, request.popExitAnim)
            .replace(R.id.navigation_fragment, fragment)
        // Without isNew the replace gets no back stack entry, so a later pop cannot bring back the
        // previous page and a close request cannot find this one by name.
        if (request.isNew) {
            transaction.addToBackStack(clazz.name)
        }
        // Runs even after state is saved, in which case the change can be lost if the activity is
        // recreated. The commit is asynchronous, so currentFragment is set before the fragment is
        // attached.
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
    }
}
