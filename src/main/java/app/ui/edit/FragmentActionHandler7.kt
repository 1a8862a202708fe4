/*
 * Bundles four unrelated UI callbacks into one function object, picking the branch by the type
 * given at construction. Each branch casts the stored fragment and the argument to its own types,
 * so a type paired with the wrong fragment or payload throws ClassCastException. The branches
 * update a bottom toolbar's title and guide, fill a lipstick list, close a sticker edit panel, or
 * set a hair seek bar from a fraction. Every path returns Unit.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

import app.collage.LipStickItem
import app.edit.viewmodel.LipstickViewModel
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.TitleContentRequest
import app.ui.view.ViewVisibilityUtils
import app.coordinator.CoordinatorHairColorEditFragment
import app.screen.ScreenUtils

class FragmentActionHandler7(private val target: Fragment, private val type: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (type) {
            0 -> {
                val target: BottomFaceFragment = target as BottomFaceFragment
                val response: TitleContentRequest = p as TitleContentRequest
                // While the fragment is ready for input the toolbar is left as it is.
                if (target.isReadyForInput) {
                    return kotlin.Unit
                }
                // The title is auto-sized to fit half the screen width.
                BaseEditFragment4.setAutoSizeText(
                    (target.binding!!).layoutBottomToolbar.tvGuideName,
                    app.image.DisplayUtils.getScreenWidth(target.context).toFloat() / 2.0f,
                    response.title
                )
                // The guide flag both enables the container and shows the icon, or disables and
                // hides both, keeping them in step.
                if (response.hasGuide) {
                    (target.binding!!).layoutBottomToolbar.bottomGuideContainer.isEnabled =
                        true
                    ViewVisibilityUtils.show((target.binding!!).layoutBottomToolbar.ivGuideIcon)
                } else {
                    (target.binding!!).layoutBottomToolbar.bottomGuideContainer.isEnabled =
                        false
                    ViewVisibilityUtils.hide((target.binding!!).layoutBottomToolbar.ivGuideIcon)
                }
                return kotlin.Unit
            }

            1 -> {
                val target: MakeupLipstickFragment = target as MakeupLipstickFragment
                val response: LipstickViewModel.LipstickMenuResponse =
                    p as LipstickViewModel.LipstickMenuResponse
                val items: List<LipStickItem>? = response.data
                // Null or empty data changes nothing and falls through to the final return.
                if (!items.isNullOrEmpty()) {
                    // The list is set up before the isAdded check, but data is only pushed while
                    // the fragment is attached.
                    target.initLipstickRecyclerView()
                    if (!target.isAdded) {
                        return kotlin.Unit
                    }
                    // The decoration's list is refilled in place so it holds the same items the
                    // adapter receives.
                    var list = target.itemDecoration.dataList
                    list.clear()
                    list.addAll(items)
                    target.lipstickAdapter.submitList(items)
                    target.syncFaceSwitch()
                }
            }

            2 -> {
                val target: StickerEditFragment = target as StickerEditFragment
                // The reset event is posted before loading starts and the panel hides.
                EventBus.getInstance().post(ResetEvent(0))
                target.setLoading(true)
                target.applyStickerSelection()
                target.hidePanel()
                BaseEditFragment4.postVisibility(target, (target.binding!!).layoutEdit, false)
                // The callback is optional; nothing is called when it is null.
                target.leftCallback?.invoke()
                return kotlin.Unit
            }

            else -> {
                val target: CoordinatorHairColorEditFragment =
                    target as CoordinatorHairColorEditFragment
                val f: Float? = p as Float?
                if (f != null) {
                    val e: Float = f.toFloat()
                    // A negative value sets progress to 70; otherwise the value is scaled by 100,
                    // so 0.35 becomes 35.
                    if (e < 0.0f) {
                        (target.binding!!).hairPartSeekbar.setProgress(70.0f)
                    } else {
                        (target.binding!!).hairPartSeekbar.setProgress(e * 100)
                    }
                }
                return kotlin.Unit
            }
        }

        // Only the lipstick branch reaches this line.
        return kotlin.Unit
    }
}
