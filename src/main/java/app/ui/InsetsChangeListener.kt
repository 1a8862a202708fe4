/*
 * Resizes the ad areas each time window insets arrive. A positive bottom inset sets the fragment's
 * notchOffset to notchHeight and notchPadding to the inset, and otherwise both are zero. Both are
 * subtracted from the screen height. The ad container gets the height left after 462 dp, capped at
 * 300 dp. The remove-ads layout gets a width of 360 dp, capped at screen width minus 24 dp on each
 * side, and a height equal to that width divided by 2.75.
 */
package app.ui

import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.image.DisplayUtils
import app.screen.ScreenUtils
import ui.insets.WindowInsetsProvider

/**
 * Insets Changed Listener
 */
class InsetsChangeListener constructor(private val fragment:ImageSaveFragment) : WindowInsetsProvider.InsetsCallback {

    override fun onInsets(insetsInfo: WindowInsetsProvider.InsetsInfo) {
        val bottom = insetsInfo.bottom
        if (bottom > 0) {
            fragment.notchOffset = fragment.notchHeight
            fragment.notchPadding = bottom.toInt()
        } else {
            fragment.notchOffset = 0
            fragment.notchPadding = 0
        }
        val removeLayout = fragment.binding.layoutRemoveAds
        val removeAdsLayoutParams = removeLayout.layoutParams
        val adLayoutParams = fragment.binding.adContainerLayout.layoutParams
        val screenW = DisplayUtils.getScreenWidth(fragment.appContext)
        val screenH = DisplayUtils.getScreenHeight(fragment.appContext) - fragment.notchPadding - fragment.notchOffset
        val maxAdHeight = DisplayUtils.dpToPx(fragment.appContext, 24f)
        DisplayUtils.dpToPx(fragment.appContext, 24f + 4f)
        val adWidth = DisplayUtils.dpToPx(fragment.appContext, 360f)
        val adOtherHeight = DisplayUtils.dpToPx(fragment.appContext, 462f)
        val maxAdHeightSupport = DisplayUtils.dpToPx(fragment.appContext, 300f)
        val maxAdWds = screenW - maxAdHeight * 2
        val adWds = if (adWidth > maxAdWds) maxAdWds else adWidth
        // Example at density 3 on a 1080 px screen: cap 1080 − 144 = 936, adWidth 1080, so adWds
        // is 936 and the height is 936 / 2.75 ≈ 340.4, truncated to 340.
        val finalAdHeights = adWds / 2.75f
        // This value goes negative when the usable height is under 462 dp, and it is assigned
        // as-is.
        val adHeightRest = screenH - adOtherHeight
        var finalAdHeights2 = if (adHeightRest > maxAdHeightSupport) maxAdHeightSupport else adHeightRest
        adLayoutParams.height = finalAdHeights2
        removeAdsLayoutParams.width = adWds
        removeAdsLayoutParams.height = finalAdHeights.toInt()
        return
    }
}
