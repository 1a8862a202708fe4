/*
 * Tag 0 dismisses the BottomToneFragment's current dialog, if any, and sends the init event. Any
 * other tag takes a ListLoader.Loaded result for HelpFragment, submits its items to the category
 * adapter and smooth-scrolls the help list to the result's position.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import com.alnolix.midaza.databinding.FragmentHelpBinding
import app.model.GuideSequence
import app.settings2.HelpFragment

class HelpListOrDialogHandler(
    private val mFrag: Fragment,
    private val mTag: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?){
        when (mTag) {
            0 -> {
                val dialogFragment = mFrag as BottomToneFragment
                val dialog = dialogFragment.currentDialog
                dialog?.dismiss()
                BaseFragment.sendInitEvent()
            }

            else -> {
                val helpFragment = mFrag as HelpFragment
                val arg = arg as ListLoader.Loaded<GuideSequence>

                // A failed load or an empty result leaves the list and its scroll position
                // untouched.
                if (arg.state == ListLoader.LoadStatus.SUCCESS && arg.items.isNotEmpty()) {
                    helpFragment.categoryAdapter?.submitList(arg.items)
                    val layoutSource = helpFragment.binding!!
                    val binding = layoutSource
                    binding.helpList.smoothScrollToPosition(arg.position)
                }
            }

        }

    }

}
