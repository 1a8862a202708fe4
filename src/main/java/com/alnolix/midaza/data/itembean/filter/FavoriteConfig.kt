/*
 * Holds a serializable list of favorite item strings, empty by default.
 */
package com.alnolix.midaza.data.itembean.filter

import java.io.Serializable

class FavoriteConfig(
    val favoriteItem: List<String> = emptyList(),
) : Serializable
