/*
 * Serializable list of favourite item strings; it defaults to empty but may be null.
 */
package com.alnolix.midaza.data.itembean.parse

import java.io.Serializable

class FavoriteConfig(val favoriteItem: List<String>? = emptyList()) : Serializable {
}
