/*
 * Turns a product's price data into display strings: current price, original price, saving, a
 * monthly average for the yearly plan, and free-trial texts. getPrice takes priceInfo.price or a
 * hard-coded default for the product id. For the yearly promo product it may then replace that
 * price with the original price reduced by DiscountManager's percent. Prices travel as formatted
 * strings: parseFormattedPriceAmount reads a BigDecimal out of one, and formatCurrency writes a
 * new amount back using an existing price string as a template. The display methods fill Android
 * string resources with these results and return an empty string when needed data is missing.
 */
package com.alnolix.midaza.data.itembean.parse

import android.content.Context
import android.text.TextUtils
import app.billing2.DiscountManager
import app.imageutil.StringResourceKeeper
import com.alnolix.midaza.utils.normal.ValueCheckUtils
import kotlinx.serialization.Serializable
import midaza.bodyeditor.faceapp.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import java.util.Locale

/**
 * All fields are read-only and no method changes them, so every result depends only on priceInfo
 * and, for the promo product, the current discount percent.
 */
@Serializable
class PurchaseItem(val productId: String, val productType: String, val basePlanId: String, val offerId: String, val priceInfo: PriceInfo) {


    /**
     * Only the product id "midaza.bodyeditor.yearly" gets a value; other ids give "". For that id,
     * any failed check below falls through to the fixed "$0.58", so the result is never empty.
     */
    private fun computeRawAverageMonthlyPrice(): String {
        // For yearly product, calculate monthly average price
        if (productId != "midaza.bodyeditor.yearly") {
            return ""
        }
        if (priceInfo.priceCurrencyCode.isNotEmpty() && priceInfo.priceAmountMicros > 0) {
            // This variable holds the currency code, not micros; it is passed to
            // extractNonDigitPart together with the displayed price.
            val priceAmountMicros = priceInfo.priceCurrencyCode
            val currencySymbol = ValueCheckUtils.extractNonDigitPart(priceInfo.price, priceAmountMicros)
            val microsDouble = priceInfo.priceAmountMicros
            var monthlyPrice = ""
            if (!TextUtils.isEmpty(currencySymbol) && microsDouble >= 0) {
                // Convert micros to currency and divide by 12 for monthly average
                val monthlyValue = microsDouble / 1000000.0f / 12.0f

                // Format price with appropriate decimal places
                monthlyPrice = try {
                    val priceStr = "" + monthlyValue
                    // The digits after the first dot of the Float's string form choose the
                    // precision. 1.2491666 prints as "1.25", 1.5 prints as "1.5", and 2.0 has
                    // decimal part "0" and prints as "2". String.format uses the default locale,
                    // so the separator may be a comma.
                    val decimalPart = priceStr.substring(priceStr.indexOf(".") + 1)

                    when {
                        decimalPart.length >= 2 -> String.format("%s%.2f", currencySymbol, monthlyValue)
                        !TextUtils.equals(decimalPart, "0") -> String.format("%s%.1f", currencySymbol, monthlyValue)
                        else -> String.format("%s%d", currencySymbol, monthlyValue.toInt())
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    String.format("%s%.2f", currencySymbol, monthlyValue)
                }
            }
            if (monthlyPrice.isNotEmpty()) {
                return monthlyPrice
            }
        }
        // Reached when the currency code, micros or extracted symbol is missing, or when no
        // monthly string was built.
        return "$0.58"
    }

    /**
     * The template path runs first, so the Currency path is used only when referencePrice has no
     * digit. There the ISO fraction digits set the scale, with negative values clamped to 0. An
     * unknown or empty code makes Currency.getInstance throw, which gives null.
     */
    private fun formatCurrency(amount: BigDecimal, currencyCode: String, referencePrice: String): String? {
        formatPriceByTemplate(amount, referencePrice)?.let { return it }

        return try {
            val currency = Currency.getInstance(currencyCode)
            val fractionDigits = currency.defaultFractionDigits.let { if (it < 0) 0 else it }
            val symbol = if (referencePrice.isNotEmpty()) {
                ValueCheckUtils.extractNonDigitPart(referencePrice, currencyCode)
            } else {
                currency.getSymbol(Locale.US)
            }
            val scaled = amount.setScale(fractionDigits, RoundingMode.HALF_UP)
            symbol + scaled.toPlainString()
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * Keeps the text before the first digit and after the last digit, and puts the rounded amount
     * in place of the number between them. The last dot or comma counts as the decimal separator
     * only if 1 or 2 digits follow it; otherwise the amount is rounded to a whole number. Example:
     * "€12,99" with 11.694 gives "€11,69", and "1.234 ₫" with 1100 gives "1100 ₫". Grouping
     * characters are not reproduced.
     */
    private fun formatPriceByTemplate(amount: BigDecimal, referencePrice: String): String? {
        if (referencePrice.isEmpty()) {
            return null
        }
        val firstNumberIndex = referencePrice.indexOfFirst { it.isDigit() }.takeIf { it >= 0 } ?: return null
        val lastNumberIndex = referencePrice.indexOfLast { it.isDigit() }.let { index ->
            if (index < firstNumberIndex) return null
            index
        }
        val numberSection = referencePrice.substring(firstNumberIndex, lastNumberIndex + 1)
        val decimalSeparatorIndex = if (',' in numberSection || '.' in numberSection) {
            numberSection.lastIndexOfAny(charArrayOf('.', ','))
        } else {
            -1
        }
        val fractionDigits = if (decimalSeparatorIndex >= 0) {
            val groupLength = numberSection.length - decimalSeparatorIndex - 1
            if (groupLength in 1..2) groupLength else 0
        } else {
            0
        }
        val separator = if (decimalSeparatorIndex >= 0 && fractionDigits > 0) {
            numberSection[decimalSeparatorIndex]
        } else {
            null
        }
        // toPlainString always writes '.', so a comma separator from the template is swapped in
        // afterwards.
        val formattedNumber = amount.setScale(fractionDigits, RoundingMode.HALF_UP).toPlainString().let { plain ->
            if (separator != null && separator != '.') {
                plain.replace('.', separator)
            } else {
                plain
            }
        }
        val prefix = referencePrice.substring(0, firstNumberIndex)
        val suffix = referencePrice.substring(lastNumberIndex + 1)
        return prefix + formattedNumber + suffix
    }

    /**
     * "USD" is returned only for the promo product, and only when the reference is its hard-coded
     * default. An empty result makes getRecalculatedPromoPrice give up.
     */
    private fun getPromoFallbackCurrencyCode(referencePrice: String): String {
        if (priceInfo.priceCurrencyCode.isNotEmpty()) {
            return priceInfo.priceCurrencyCode
        }
        if (productId == "midaza.bodyeditor.yearly.promo" && referencePrice == getDefaultPrice()) {
            return "USD"
        }
        return ""
    }

    /**
     * For the promo product, an empty backend original price is replaced by the default so that a
     * discount can still be computed. Other products return originalPrice unchanged, which may be
     * empty.
     */
    private fun getPromoOriginalPrice(): String {
        if (productId != "midaza.bodyeditor.yearly.promo") {
            return priceInfo.originalPrice
        }
        if (priceInfo.originalPrice.isNotEmpty()) {
            return priceInfo.originalPrice
        }
        return getDefaultPrice()
    }

    /**
     * Null means the caller keeps currentPrice. That happens for every product except the promo
     * one, and whenever a step below fails.
     */
    private fun getRecalculatedPromoPrice(currentPrice: String): String? {
        if (productId != "midaza.bodyeditor.yearly.promo") {
            return null
        }

        val originalPrice = getPromoOriginalPrice()
        if (originalPrice.isEmpty()) {
            return null
        }

        val discountPercent = DiscountManager.getDiscountPercent()
        // A percent of 0, or of 100 and above, disables the recalculation.
        if (discountPercent !in 1..99) {
            return null
        }

        val originalAmount = parseFormattedPriceAmount(originalPrice) ?: return null
        val currentAmount = parseFormattedPriceAmount(currentPrice)
        // A current amount at or above the original means the price is not yet discounted; an
        // unparseable current price counts as unresolved.
        val hasResolvedCurrentPrice = currentAmount != null && currentAmount >= originalAmount
        // False when the current price equals the original string, so that case is recalculated.
        val hasBackendPrice = priceInfo.price.isNotEmpty() && currentPrice != originalPrice
        // A backend price already below the original price is kept as it is
        if (hasBackendPrice && !hasResolvedCurrentPrice) {
            return null
        }

        val currencyCode = getPromoFallbackCurrencyCode(originalPrice)
        if (currencyCode.isEmpty()) {
            return null
        }

        // Example: with "$14.99" and 30 percent, 14.99 × 70 = 1049.30, which divided by 100 at the
        // dividend's scale of 2 gives 10.49 and is shown as "$10.49". With "$15" the scale is 0,
        // so 10.5 rounds to 11.
        val recalculatedAmount = originalAmount
            .multiply(BigDecimal.valueOf((100 - discountPercent).toLong()))
            .divide(BigDecimal.valueOf(100), RoundingMode.HALF_UP)

        return formatCurrency(recalculatedAmount, currencyCode, originalPrice)
    }

    /**
     * Keeps only digits, dots and commas, then picks which character, if any, is the decimal
     * point. If both kinds appear, the one whose first occurrence comes later wins: "1,234.56"
     * gives 1234.56. If only one kind appears, it counts only when 1 or 2 digits follow its first
     * occurrence: "12,99" gives 12.99 and "1.234" gives 1234. All other separators are dropped.
     */
    private fun parseFormattedPriceAmount(priceText: String): BigDecimal? {
        val digitsOnly = buildString {
            priceText.forEach { char ->
                if (char.isDigit() || char == '.' || char == ',') {
                    append(char)
                }
            }
        }
        if (digitsOnly.isEmpty()) {
            return null
        }

        val lastDotIndex = digitsOnly.indexOf('.')
        val lastCommaIndex = digitsOnly.indexOf(',')
        val decimalSeparator = when {
            lastDotIndex >= 0 && lastCommaIndex >= 0 -> {
                if (lastDotIndex > lastCommaIndex) '.' else ','
            }

            lastDotIndex >= 0 -> {
                val groupSize = digitsOnly.length - lastDotIndex - 1
                if (groupSize in 1..2) '.' else null
            }

            lastCommaIndex >= 0 -> {
                val groupSize = digitsOnly.length - lastCommaIndex - 1
                if (groupSize in 1..2) ',' else null
            }

            else -> null
        }

        val normalizedAmount = buildString {
            digitsOnly.forEach { char ->
                when {
                    char.isDigit() -> append(char)
                    decimalSeparator != null && char == decimalSeparator -> append('.')
                }
            }
        }
        // A string made only of separators gives null here or in toBigDecimalOrNull.
        if (normalizedAmount.isEmpty()) {
            return null
        }

        return normalizedAmount.toBigDecimalOrNull()
    }

    fun deepCopy(): PurchaseItem {
        return PurchaseItem(productId, productType, basePlanId, offerId, priceInfo.deepCopy())
    }

    /**
     * Built from getPrice, so for the promo product the symbol comes from the recalculated string.
     */
    fun getCurrencySymbol(): String {
        val currencyCode = priceInfo.priceCurrencyCode

        return ValueCheckUtils.extractNonDigitPart(getPrice(), currencyCode)
    }


    /**
     * Hard-coded defaults used when priceInfo.price is empty. Unknown ids return priceInfo.price
     * itself, so they stay empty.
     */
    fun getDefaultPrice(): String {
        return when (productId) {
            "midaza.bodyeditor.lifetime" -> "$39.99"
            "midaza.bodyeditor.yearly" -> "$14.99"
            "midaza.bodyeditor.yearly.promo" -> "$14.99"
            "midaza.bodyeditor.weekly" -> "$0.99"
            "midaza.bodyeditor.monthly" -> "$2.99"
            else -> priceInfo.price
        }
    }

    /**
     * Numeric twin of getDefaultPrice, so the two tables must change together. Unknown ids give 0.
     */
    fun getDefaultPriceValue(): Float {
        return when (productId) {
            "midaza.bodyeditor.lifetime" -> 39.99f
            "midaza.bodyeditor.yearly" -> 14.99f
            "midaza.bodyeditor.yearly.promo" -> 14.99f
            "midaza.bodyeditor.weekly" -> 0.99f
            "midaza.bodyeditor.monthly" -> 2.99f
            else -> 0.0f
        }
    }

    /**
     * Non-yearly products give "", while the yearly one always gets at least the "$0.58" fallback.
     */
    fun getDisplayAverageMonthly(context: Context): String {
        val monthlyPrice = computeRawAverageMonthlyPrice()

        // If monthly price is empty, return empty string
        if (monthlyPrice.isEmpty()) {
            return ""
        }

        // Format with localized string resource
        val template = context.getString(R.string.pro_price_year_pre_month)

        return String.format(template, monthlyPrice)
    }


    /**
     * Returns the description resolved for the given context
     */
    fun getDisplayDesc(context: Context): String {
        return StringResourceKeeper.getLocalizedString(context, priceInfo.desc)
    }

    /**
     * An empty trial time gives "", so callers can hide the line.
     */
    fun getDisplayFreeTryDays(context: Context): String {
        if (priceInfo.freeTryTime.isEmpty()) {
            return ""
        }
        val template = context.getString(R.string.pro_free_try_days)
        return String.format(template, priceInfo.freeTryTime)
    }

    /**
     * Needs both a trial time and a price. The price comes from getPrice, so it includes any promo
     * recalculation.
     */
    fun getDisplayFreeTryThen(context: Context): String {
        val freeTime = this.priceInfo.freeTryTime
        val price = getPrice()

        if (freeTime.isEmpty() || price.isEmpty()) {
            return ""
        }

        val freeTry = freeTime
        val pricePerYear = price

        val template = context.getString(R.string.free_try_days_then_price_year)

        return String.format(template, freeTry, pricePerYear)
    }

    /**
     * The lifetime product, the yearly promo product and any unknown id get the bare price with no
     * period template.
     */
    fun getDisplayPrice(context: Context): String {
        // Get base price string
        val price = getPrice()

        // Determine period and corresponding string resource ID
        val templateResId = when (productId) {
            "midaza.bodyeditor.weekly" -> R.string.pro_price_week
            "midaza.bodyeditor.monthly" -> R.string.pro_price_month
            "midaza.bodyeditor.yearly" -> R.string.pro_price_year
            // Other products return base price directly
            else -> return price
        }

        // Get localized string template
        val template = context.getString(templateResId)

        // Fill price into template
        return String.format(template, price)
    }

    fun getFreeTrialRetainMessage(context: Context): String {
        if (priceInfo.freeTryTime.isEmpty()) {
            return ""
        }
        val template = context.getString(R.string.retain_dialog_free_trial_message)
        return String.format(template, priceInfo.freeTryTime)
    }

    /**
     * Falls back to the current price when no original is known; getSavingPrice then finds no
     * saving.
     */
    fun getOriginalPrice(): String {
        return getPromoOriginalPrice().ifEmpty { getPrice() }
    }

    /**
     * The default fills an empty backend price first, so the promo step can parse and compare a
     * current amount.
     */
    fun getPrice(): String {
        val currentPrice = priceInfo.price.ifEmpty { getDefaultPrice() }
        return getRecalculatedPromoPrice(currentPrice) ?: currentPrice
    }

    /**
     * Example: original "$14.99" and current "$10.49" give 4.50, formatted on the original string
     * as "$4.50". A zero or negative difference, or an unparseable string, gives "". Because the
     * original string parsed, it holds a digit, so formatCurrency's template path produces the
     * result.
     */
    fun getSavingPrice(): String {
        val originalPriceString = getOriginalPrice()
        val priceString = getPrice()

        val originalAmount = parseFormattedPriceAmount(originalPriceString) ?: return ""
        val currentAmount = parseFormattedPriceAmount(priceString) ?: return ""
        val savingAmount = originalAmount.subtract(currentAmount)
        if (savingAmount <= BigDecimal.ZERO) {
            return ""
        }

        return formatCurrency(savingAmount, getPromoFallbackCurrencyCode(originalPriceString), originalPriceString) ?: ""
    }


    override fun toString(): String {
        return "PurchaseItem(productId='$productId', productType='$productType', basePlanId='$basePlanId', offerId='$offerId', priceInfo=$priceInfo)"
    }


}
