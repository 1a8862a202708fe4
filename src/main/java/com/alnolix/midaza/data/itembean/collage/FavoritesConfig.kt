/*
 * Carries two favorites flags for an item. copy produces a separate duplicate, and equals compares
 * both flags by value.
 */
package com.alnolix.midaza.data.itembean.collage

class FavoritesConfig {
    var isFavoritesItem: Boolean = false
    var isMarkedFavoritesItem: Boolean = false

    /**
     * Both fields are Booleans, so this copy shares nothing with the source.
     */
    fun copy() = FavoritesConfig().apply {
        isFavoritesItem = this@FavoritesConfig.isFavoritesItem
        isMarkedFavoritesItem = this@FavoritesConfig.isMarkedFavoritesItem
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FavoritesConfig

        if (isFavoritesItem != other.isFavoritesItem) return false
        if (isMarkedFavoritesItem != other.isMarkedFavoritesItem) return false

        return true
    }

    override fun toString(): String {
        return "FavoritesConfig(isFavoritesItem=$isFavoritesItem, isMarkedFavoritesItem=$isMarkedFavoritesItem )"
    }


}
