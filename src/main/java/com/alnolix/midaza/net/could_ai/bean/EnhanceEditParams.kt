/*
 * Holds which photo enhancements are chosen and how strong they are, and turns them into a key.
 * The setters derive the portrait, color and focus flags from their params or intensities, so each
 * flag stays in step with its value. Photo and night view are set directly. Both copy methods go
 * through the same setters. equals and hashCode cover the flags, the intensities and the portrait
 * params, and getEnhanceEditParamKey joins the active options into one string.
 */
package com.alnolix.midaza.net.could_ai.bean

class EnhanceEditParams {
    private var photoEnhance = false

    /**
     * Replaced by a copy() of the argument in setPortraitEnhanceParams, and reset puts back a
     * fresh default instance.
     */
    var portraitEnhanceParams = PortraitEnhanceParams()
        private set

    private var portraitEnhance = false

    private var colorEnhance = false

    var colorEnhanceIntensity = 0
        private set

    var focusIntensity = 0
        private set

    private var focus = false

    private var nightViewEnhance = false //夜景增强功能


    fun needPhotoEnhance(): Boolean {
        return photoEnhance
    }

    fun needPortraitEnhance(): Boolean {
        return portraitEnhance
    }

    fun needColorEnhance(): Boolean {
        return colorEnhance
    }

    fun needFocus(): Boolean {
        return focus
    }

    fun needNightViewEnhance(): Boolean {
        return nightViewEnhance
    }

    /**
     * This is the exact negation of isParamValid, so any single enabled option makes it false.
     */
    fun isDefault(): Boolean {
        return !photoEnhance && !portraitEnhance && !colorEnhance && !focus && !nightViewEnhance
    }

    fun isParamValid(): Boolean {
        return photoEnhance || portraitEnhance || colorEnhance || focus || nightViewEnhance
    }

    /**
     * Mixes in the same fields that equals compares, so objects that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var result = photoEnhance.hashCode()
        result = 31 * result + portraitEnhance.hashCode()
        result = 31 * result + portraitEnhanceParams.hashCode()
        result = 31 * result + colorEnhance.hashCode()
        result = 31 * result + colorEnhanceIntensity
        result = 31 * result + focus.hashCode()
        result = 31 * result + focusIntensity
        result = 31 * result + nightViewEnhance.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EnhanceEditParams

        if (photoEnhance != other.photoEnhance) return false
        if (portraitEnhance != other.portraitEnhance) return false
        if (portraitEnhanceParams != other.portraitEnhanceParams) return false
        if (colorEnhance != other.colorEnhance) return false
        if (colorEnhanceIntensity != other.colorEnhanceIntensity) return false
        if (focus != other.focus) return false
        if (focusIntensity != other.focusIntensity) return false
        if (nightViewEnhance != other.nightViewEnhance) return false

        return true
    }

    fun setPhotoEnhance(photoEnhance: Boolean) {
        this.photoEnhance = photoEnhance
    }

    fun setNightViewEnhance(nightViewEnhance: Boolean) {
        this.nightViewEnhance = nightViewEnhance
    }

    /**
     * portraitEnhance is true only when the given params are not default by their own isDefault().
     */
    fun setPortraitEnhanceParams(portraitEnhanceParams: PortraitEnhanceParams) {
        this.portraitEnhanceParams = portraitEnhanceParams.copy()
        this.portraitEnhance = !portraitEnhanceParams.isDefault()
    }

    /**
     * The intensity is stored as given, and only a positive value switches color on. For example,
     * 40 gives true with 40, and 0 gives false with 0.
     */
    fun setColorEnhance(intensity: Int) {
        this.colorEnhance = intensity > 0
        this.colorEnhanceIntensity = intensity
    }

    /**
     * Follows the same rule as color: focus is on only for a positive intensity.
     */
    fun setFocus(intensity: Int) {
        this.focus = intensity > 0
        this.focusIntensity = intensity
    }

    fun reset() {
        photoEnhance = false
        portraitEnhance = false
        portraitEnhanceParams = PortraitEnhanceParams()
        colorEnhance = false
        colorEnhanceIntensity = 0
        focus = false
        focusIntensity = 0
        nightViewEnhance = false
    }

    /**
     * Builds the copy through the setters, so the derived flags are worked out again from the
     * source intensities and portrait params instead of being copied.
     */
    fun copy(): EnhanceEditParams {
        return EnhanceEditParams().also { copy ->
            copy.photoEnhance = this.photoEnhance
            copy.setPortraitEnhanceParams(this.portraitEnhanceParams)
            copy.setColorEnhance(this.colorEnhanceIntensity)
            copy.setFocus(this.focusIntensity)
            copy.nightViewEnhance = this.nightViewEnhance
        }
    }


    fun copy(other: EnhanceEditParams) {
        this.photoEnhance = other.needPhotoEnhance()
        this.setPortraitEnhanceParams(other.portraitEnhanceParams)
        this.setColorEnhance(other.colorEnhanceIntensity)
        this.setFocus(other.focusIntensity)
        this.nightViewEnhance = other.needNightViewEnhance()
    }

    /**
     * Example: photo on, portrait off, color 30, focus 0 and night view on give
     * "photo_color:30_nightView:1". Without photo the key starts with "_", as in "_color:30", and
     * with nothing on it is empty.
     */
    fun getEnhanceEditParamKey(): String {
        var result = ""

        if (photoEnhance) result = "photo"
        if (portraitEnhance) {
            result += "_"
            result += portraitEnhanceParams.getEnhanceEditParamKey()
        }
        if (colorEnhance) result = "${result}_color:$colorEnhanceIntensity"
        if (focus) result = "${result}_focus:$focusIntensity"
        if (nightViewEnhance) result = "${result}_nightView:1"

        return result
    }

    /**
     * Leaves out the intensities and portrait params, so two unequal objects can print the same
     * text.
     */
    override fun toString(): String {
        return "EnhanceEditParams(" +
                "photoEnhance=$photoEnhance, " +
                "portraitEnhance=$portraitEnhance, " +
                "colorEnhance=$colorEnhance, " +
                "focus=$focus, " +
                "nightViewEnhance=$nightViewEnhance)"
    }
}
