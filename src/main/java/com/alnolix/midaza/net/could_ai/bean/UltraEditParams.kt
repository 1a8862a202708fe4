/*
 * Holds one model type string, and its setter turns empty input into the default, so the value is
 * never empty. The key and mode accessors return that string, and isValid accepts only the
 * default.
 */
package com.alnolix.midaza.net.could_ai.bean

/**
 * 超清晰
 */
class UltraEditParams
{

    companion object
    {
        const val DEFAULT_MODEL_TYPE = "gfpgan-ultra"
    }

    var modelType: String = DEFAULT_MODEL_TYPE
        set(value)
        {
            // Setting an empty string stores gfpgan-ultra instead.
            field = value.ifEmpty { DEFAULT_MODEL_TYPE }
        }

    fun getMode(): String
    {
        return this.modelType
    }

    fun setMode(mode: String)
    {
        this.modelType = mode
    }

    fun getParamKey(): String
    {
        return this.modelType
    }

    fun reset()
    {
        this.modelType = DEFAULT_MODEL_TYPE
    }

    fun isValid(): Boolean
    {
        return this.modelType == DEFAULT_MODEL_TYPE
    }

    fun setEditParams(other: UltraEditParams)
    {
        this.modelType = other.modelType
    }

    fun copy(): UltraEditParams
    {
        return UltraEditParams().also {
            it.modelType = this.modelType
        }
    }
}
