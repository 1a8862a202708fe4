package pro

import android.content.Context
import app.util2.AppLogger
import com.alnolix.midaza.data.itembean.parse.PurchaseItem

/** Logs what a plan price query returned (called before the page checks for an empty list). */
object ProductReporter {
    fun report(context: Context, products: List<PurchaseItem>?, unsupportedProducts: List<String>?) {
        AppLogger.d("ProductReporter", "products = ${products?.size ?: 0}, unsupported = ${unsupportedProducts.orEmpty()}")
    }
}
