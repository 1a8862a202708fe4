package app.feature

import app.imageutil.FeatureKeys

/**
 * New-feature keys by group: a group is a key of FeatureKeys or the prefix of several
 * ("remove" gives remove_advanced and remove_auto).
 */
object KeyPointGroups {
    @JvmStatic
    fun getGroup(group: String): List<String> =
        FeatureKeys.featureKeys.filter { it == group || it.startsWith(group + "_") }
}
