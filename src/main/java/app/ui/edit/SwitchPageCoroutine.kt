/*
 * Waits for the tab's delay. In panel mode 3 it then posts a 210dp face outline animation to the
 * face view model. Finally it adds or shows the tab's page inside face_container.
 */
package app.ui.edit

import app.curve.FragmentTabs.TabSpec
import app.navigation.FragmentNavigator
import app.makeup.state.InternalAnimation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import midaza.bodyeditor.faceapp.R

suspend fun BottomFaceFragment.switchPageCoroutine(page: TabSpec){
    // The delay runs on Dispatchers.IO, and the code after it resumes on the caller's dispatcher.
    withContext(Dispatchers.IO) {
        delay(page.delayMs)
    }

    if (panelMode == 3) {
        val viewModel = faceViewModel
        val widthPx = resources.getDimension(R.dimen.dp_210).toInt()
        val heightPx = resources.getDimension(R.dimen.dp_210).toInt()
        val outlinePaintOptions = BottomFaceFragment.buildFaceOutline(
            resources.getDimension(R.dimen.dp_210).toInt()
        )
        // postValue queues the value for delivery on the main thread, so observers get it there
        // whichever thread resumes here.
        viewModel.animationLiveData.postValue(
        InternalAnimation(
                widthPx, heightPx, true, outlinePaintOptions
            )
        )
    }

    // The page is added on first use and shown afterwards, so repeated switches never add a
    // duplicate. A tab without a page class adds nothing.
    val pageClass = page.fragmentClass ?: return
    if (FragmentNavigator.findFragment(childFragmentManager, pageClass) == null) {
        FragmentNavigator.addFragment(
            this, pageClass, R.id.face_container,
            R.anim.anim_default, R.anim.anim_default,
            R.anim.anim_default, R.anim.anim_default, null, false, true
        )
    } else {
        FragmentNavigator.showFragment(childFragmentManager, pageClass)
    }
}
