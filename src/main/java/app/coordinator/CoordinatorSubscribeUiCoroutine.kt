/*
 * Collects page states from enhanceModel and applies each one to the child fragments hosted in
 * navigation_fragment. A state with no page class removes the tracked currentPage at once and
 * forgets it. Otherwise the showPage, removePage and clearPages flags are checked one after
 * another, so a single state can add, remove and show a page. Direct adds tag the fragment with
 * the class name, which the remove and show steps look up. Null states are skipped.
 */
package app.coordinator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import logging.Logger2
import app.navigation.FragmentNavigator
import app.viewmodel3.CoordinatorViewModel2
import midaza.bodyeditor.faceapp.R

suspend fun CoordinatorFragment.subscribeUi() {
    enhanceModel
            .pageFlow.collect { pageState ->
                pageState?.let {
                    val clazz = it.pageClass
                    // commitNow runs the removal synchronously, so the old page is gone before
                    // currentPage is cleared.
                    if (clazz == null) {
                        currentPage?.let { page ->
                            childFragmentManager.beginTransaction()
                                    .remove(page)
                                    .commitNowAllowingStateLoss()
                        }
                        currentPage = null
                    } else {
                        // Each newly shown page replaces currentPage, but the earlier page is not
                        // removed here.
                        if (it.showPage) {
                            Logger2.log("CoordinatorFragment", "showCoordinatorPage $clazz")
                            val fragment: Fragment = if (it.useNavigation) {
                                FragmentNavigator.navigateTo(this,
                                        clazz,
                                        R.id.navigation_fragment,
                                        0, 0, 0, 0,
                                        null, false, true)
                            } else {
                                // Instantiates by class name with no arguments and adds it under
                                // the class-name tag that the removePage and clearPages steps
                                // search for.
                                Fragment.instantiate(
                                        requireContext(), clazz.name, null).apply {
                                            arguments = null

                                            val ft: FragmentTransaction = this@subscribeUi.childFragmentManager.beginTransaction()
                                                    .add(R.id.navigation_fragment, this, clazz.name)

                                            Logger2.log("createChildFragmentWithAnima", "tag ${clazz.name}")
                                            // A state-loss commit can still throw
                                            // IllegalStateException, for example when the host is
                                            // being torn down, so the error is only printed.
                                            try {
                                                ft.commitAllowingStateLoss()
                                            } catch (e: IllegalStateException) {
                                                e.printStackTrace()
                                            }
                                        }
                            }
                            currentPage = fragment
                        }
                        // Does nothing if no fragment carries the class-name tag.
                        if (it.removePage) {
                            Logger2.log("CoordinatorFragment", "removeCoordinatorPage $clazz")
                            val fm = childFragmentManager
                            val fragment: Fragment? = fm.findFragmentByTag(clazz.name)
                            fragment?.let { target ->
                                try {
                                    fm.beginTransaction()
                                            .remove(target)
                                            .commitAllowingStateLoss()
                                } catch (e: IllegalStateException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // Despite the flag's name, this step only shows the tagged fragment; when
                        // none is found, an empty transaction is committed.
                        if (it.clearPages) {
                            val fm = childFragmentManager
                            val ft = fm.beginTransaction()
                            fm.findFragmentByTag(clazz.name)?.let { target ->
                                ft.show(target)
                            }
                            try {
                                ft.commitAllowingStateLoss()
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
}
