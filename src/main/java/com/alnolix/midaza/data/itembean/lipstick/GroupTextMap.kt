/*
 * Wraps a single optional title string that defaults to null.
 */
package com.alnolix.midaza.data.itembean.lipstick

class GroupTextMap(val title: String? = null)
