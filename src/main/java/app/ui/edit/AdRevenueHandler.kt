package app.ui.edit

import app.ads.revenue.MaxAdRevenue
import com.alnolix.midaza.utils.normal.AdRevenueTracker
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Hands each paid impression of a MAX ad to the revenue tracker (none: dropped).
 */
class AdRevenueHandler(private val tracker: AdRevenueTracker?) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        tracker?.onAdRevenuePaid(MaxAdRevenue(ad))
    }
}
