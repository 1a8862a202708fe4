/*
 * Click handler for the celebration layout. After the shared 300 ms debounce it navigates using
 * the stored ProFromState.proFrom source, then cancels the celebration Lottie animation.
 */
package app.purchase.ui

import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import app.locale.ProFromState
import kotlin.math.abs

/** 点击庆祝布局：跳转 */
internal class ProDiscountCelebrateClickListener(
    private val fragment: ProDiscountFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val time = System.currentTimeMillis()
        if (abs(time - TimingState.startTime) >= 300L) {
            TimingState.startTime = time
            fragment.navigateFromSource(ProFromState.proFrom)
            fragment.binding.layoutPurchaseCelebrate.lottiePurchaseCelebrate.cancelAnimation()
        }
    }
}
