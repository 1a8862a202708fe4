/*
 * Holds two favorite flags for an item: whether it is a favorite and whether it is marked as one.
 * Instances compare equal only when both flags match.
 */
package com.alnolix.midaza.data.itembean.filter

class FilterFavoritesConfig {

    var isFavoritesItem: Boolean = false
    var isMarkedFavoritesItem: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FilterFavoritesConfig
        if (isFavoritesItem != other.isFavoritesItem) return false
        if (isMarkedFavoritesItem != other.isMarkedFavoritesItem) return false
        return true
    }

    override fun toString(): String {
        return "FilterFavoritesConfig(isFavoritesItem=$isFavoritesItem, isMarkedFavoritesItem=$isMarkedFavoritesItem )"
    }
}
