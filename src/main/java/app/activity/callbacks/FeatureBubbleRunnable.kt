/*
 * Places a feature recommendation bubble above an anchor view inside the edit screen's root,
 * points its arrow at the anchor, logs the exposure and records the recommendation as shown. If
 * the bubble is detached or the activity's recommendationShownKey no longer equals anchorTag, the
 * run stops without touching anything. Past that check, every path ends by clearing the
 * recommendation for anchorTag and cancelling the pending scroll. The failure paths also remove
 * the bubble.
 */
package app.activity.callbacks

import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.FeatureRecommendationItem
import com.alnolix.midaza.databinding.ViewFeatureRecommendationBubbleBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import analytics.EventLogger
import app.syvolin.SyvoLinManager
import app.billing2.SharedPrefsWriter
import midaza.bodyeditor.faceapp.R
import logging.Logger2

class FeatureBubbleRunnable(private val bubbleBinding: ViewFeatureRecommendationBubbleBinding, private val activity: ImageEditActivity, private val anchorTag: String, private val anchorView: View, private val item: FeatureRecommendationItem) : Runnable {

    override fun run() {

        // A null parent means the bubble is already gone. A key mismatch means another
        // recommendation took over, so this stale run must not clean up the newer one.
        if (bubbleBinding.root.parent == null || activity.recommendationShownKey != anchorTag) {
            return
        }

        // 再次校验锚点有效性
        if (!anchorView.isAttachedToWindow || activity.binding.rootView.width <= 0) {
            // This three-step cleanup repeats after a failed measure: remove the view, clear the
            // feature for this tag, then cancel the scroll.
            activity.removeRecommendationBubble()
            activity.clearRecommendationFeature(anchorTag)
            activity.cancelPendingScroll()
            return
        }

        // Both positions are read in screen coordinates, so their difference gives the anchor's
        // offset inside the root.
        val rootLoc = IntArray(2)
        val anchorLoc = IntArray(2)
        activity.binding.rootView.getLocationOnScreen(rootLoc)

        anchorView.getLocationOnScreen(anchorLoc)

        val desiredWidth = activity.resources.getDimensionPixelSize(R.dimen.dp_122)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY)

        // The width is fixed to the dp_122 dimension and the height is left unspecified, so the
        // content decides the height before placement.
        bubbleBinding.root.measure(
            widthSpec,
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val bubbleWidth = bubbleBinding.root.measuredWidth
        val bubbleHeight = bubbleBinding.root.measuredHeight
        if (bubbleWidth <= 0 || bubbleHeight <= 0) {
            activity.removeRecommendationBubble()
            activity.clearRecommendationFeature(anchorTag)
            activity.cancelPendingScroll()
            return
        }

        // For example, an anchor at screen x 300 with width 80 and the root at x 0 gives a center
        // of 340.
        val anchorCenterInRoot =
            (anchorLoc[0] - rootLoc[0]) + anchorView.width / 2

        val anchorTopInRoot =
            (anchorLoc[1] - rootLoc[1])

        // —— 关键坐标计算 ——
        val margin = activity.resources.getDimension(R.dimen.dp_6).toInt()   // 左右安全边距
        val gap = activity.resources.getDimension(R.dimen.dp_2).toInt()      // 气泡与目标控件间距
        val pointOffset = activity.resources.getDimension(R.dimen.dp_10).toInt() // 气泡对图标的遮挡
        val desiredCenterX = anchorCenterInRoot
        val desiredBubbleX = desiredCenterX - bubbleWidth / 2
        val rootWidth = activity.binding.rootView.width
        // maxBubbleX never drops below margin, so coerceIn always gets a valid range. For example,
        // root 1080, bubble 366 and margin 18 give a max of 696. A desired x of 157 stays 157, and
        // -20 becomes 18.
        val maxBubbleX = (rootWidth - bubbleWidth - margin).let { if (it < margin) margin else it }
        val bubbleX = desiredBubbleX.coerceIn(margin, maxBubbleX)

        // 垂直定位：默认在锚点上方
        val desiredTopY = anchorTopInRoot - bubbleHeight - gap + pointOffset
        // For example, anchor top 1500, bubble height 200, gap 6 and pointOffset 30 give 1324. The
        // bubble bottom is then 1524, overlapping the anchor by pointOffset minus gap.
        val bubbleY =
            if (desiredTopY >= margin) {
                desiredTopY
            } else {
                // 上方放不下时贴顶部边距
                margin
            }

        // —— 设置布局 ——
        bubbleBinding.root.x = bubbleX.toFloat()
        bubbleBinding.root.y = bubbleY.toFloat()

        // 箭头位置计算（箭头始终指向锚点中心）
        val arrowPointInRoot = desiredCenterX
        val bubbleLeft = bubbleX
        // The arrow targets desiredCenterX even when bubbleX was clamped. For example, center 340
        // and bubbleX 157 give 183.
        val arrowXInBubble = arrowPointInRoot - bubbleLeft

        // 箭头居中对准锚点
        val lookLen = bubbleBinding.bubbleLayout.lookWidth
        // Subtracting half the arrow width gives the value passed to setLookPosition; for example,
        // 183 with a 30 px arrow gives 168.
        val arrowLeftRaw = arrowXInBubble - lookLen / 2

        bubbleBinding.bubbleLayout.setLookPosition(arrowLeftRaw)
        bubbleBinding.bubbleLayout.invalidate()

        // Visibility is set only after position and arrow are applied, so the bubble appears
        // already placed.
        bubbleBinding.root.visibility = View.VISIBLE

        // 曝光埋点
        item.featureKey?.let {
             // The content is the trimmed feature key; a null or blank key logs nothing.
             it.trim().takeIf(String::isNotEmpty)?.let { logParams ->
                EventLogger.logContent(activity, "Rec_Bubble_Show", logParams)
            }
        }

        // 标记已展示
        if (!item.featureKey.isBlank()) {
            // Uses SyvoLinManager's context first and falls back to the application context; the
            // !! below throws if both are null.
            val context = SyvoLinManager.appContext ?: AppApplication.appContext
            // For example, key retouch with minAppVersion -3 is stored as
            // key_feature_recommendation_shown_retouch_0, because negative versions are clamped to
            // 0.
            val key = "key_feature_recommendation_shown_${item.featureKey}_${item.minAppVersion.coerceAtLeast(0)}"
            SharedPrefsWriter.savePreferenceBoolean(
                context!!, "AppData", "getInstance(...)", key, true
            )
            Logger2.log(4, "SyvoLinMgr", "Marked recommendation shown, key=$key")
        }
        // These calls also run after a successful show, so the pending recommendation is consumed.
        activity.clearRecommendationFeature(anchorTag)
        activity.cancelPendingScroll()
    }

}
