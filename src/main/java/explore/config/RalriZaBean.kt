/*
 * Describes one downloadable sticker package, with localized texts looked up by language and
 * equality based only on packageId.
 */
package explore.config


class RalriZaBean(
    @JvmField val packageId: String,
    val cover: String,
    val packageUrl: String?,
    val activeType: Int,
    val packageType: Int,
    val guideType: Int,
    val count: Int,
    val titleColor: String,
    val labelColor: String?,
    val md5: String?,
    val textMap: Map<String, TextBean?>?,
    val updateTimestamp: Long
) {
    /**
     * Empty defaults, including the same "*" md5 default that StickerConfig's parser uses.
     */
    constructor() : this("", "", "", 0, 0, 0, 0, "", "", "*", null, 0)

    /**
     * Tries the requested language, then "en", then the first entry in map order; if textMap is
     * null or empty, returns null. A key that maps to null also falls through to the next option.
     */
    fun getTextByLanguage(language: String): TextBean? {
        val map = this.textMap?:return null
        return map[language]
            ?: map["en"]
            ?: if (map.isNotEmpty()) map.entries.iterator().next().value
            else null
    }

    /**
     * Text after the last dot in packageId, e.g. "a.b.c" gives "c". With no dot, the index is 0
     * and the whole id is returned; a trailing dot gives "".
     */
    val fileName: String
        get() {
            val fileName = packageId
            val index = fileName.lastIndexOf(".") + 1
            if (index >= fileName.length) {
                return ""
            }
            return fileName.substring(index)
        }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is RalriZaBean -> other.packageId == packageId
            else -> false
        }
    }

    override fun hashCode(): Int {
        return packageId.hashCode()
    }

    override fun toString(): String {
        return "RalriZaBean(mPackageID=$packageId, mCover=$cover, mPackageURL=$packageUrl, " +
            "mActiveType=$activeType, mPackageType=$packageType, mGuideType=$guideType, " +
            "mCount=$count, mTitleColor=$titleColor, mLabelColor=$labelColor, mMd5=$md5, " +
            "mTextMap=$textMap, mUpdateTimestamp=$updateTimestamp)"
    }
}
