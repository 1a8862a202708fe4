/*
 * Holds a private file-level constant naming the USD fallback currency code.
 */
package com.alnolix.midaza.data.itembean.parse

private const val DEFAULT_PROMO_FALLBACK_CURRENCY_CODE = "USD"
