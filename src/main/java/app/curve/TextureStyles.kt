/*
 * Defines the four built-in skin texture styles, each with three preset control values, and
 * derives the default style and a listing group from them. Each TextureControlValue holds two
 * unlock types and chooses between them at call time, based on isPro() and two boolean preference
 * flags. The properties derived from textureStyles rely on the object's initializers running from
 * top to bottom.
 */
package app.curve

import com.alnolix.midaza.AppApplication
import app.billing2.SubscriptionManager
import app.util2.PrefsHelper
import debug.DebugFlags
import midaza.bodyeditor.faceapp.R

object TextureStyles {
    /**
     * Style ids 0 to 3 match list order. Only velvet's matte control sets unlock types, both 2, so
     * resolveUnlockType gives 2 for that control and 0 for every other one, whichever branch runs.
     */
    @JvmField
    val textureStyles: List<TextureStyle> = listOf(
            TextureStyle(
                0, R.string.bottom_item_node_texture_natural, listOf(
                    TextureControlValue(
                        R.string.texture_conceal, 70.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_clarity, 60.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_texture, 70.0f, 0, 0
                    )
                )
            ),
            TextureStyle(
                1, R.string.bottom_item_node_texture_creamy, listOf(
                    TextureControlValue(
                        R.string.texture_conceal, 50.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_highlights, 50.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_brighten, 20.0f, 0, 0
                    )
                )
            ),
            TextureStyle(
                2, R.string.bottom_item_node_texture_dewy, listOf(
                    TextureControlValue(
                        R.string.texture_conceal, 80.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_highlights, 70.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_brighten, 50.0f, 0, 0
                    )
                )
            ),
            TextureStyle(
                3, R.string.bottom_item_node_texture_velvet, listOf(
                    TextureControlValue(
                        R.string.texture_conceal, 80.0f, 0, 0
                    ),
                    TextureControlValue(
                        R.string.texture_matte, 70.0f, 2, 2
                    ),
                    TextureControlValue(
                        R.string.texture_tone, 50.0f, 0, 0
                    )
                )
            )
        )

    /**
     * Must stay below textureStyles, because object initializers run in source order; placed
     * above, it would read the list before it is set. Here it resolves to natural, id 0.
     */
    @JvmField
    val defaultStyle: TextureStyle = textureStyles.first()

    /** A group of styles the skin page can list. */
    class TextureStylesBean(@JvmField val styles: List<StyleEntry>)

    /** A listed style: its id, icon (0: none) and name. */
    class StyleEntry(@JvmField val id: Int, @JvmField val iconRes: Int, @JvmField val nameRes: Int)

    /** The built-in styles as one group. */
    @JvmField
    val defaultGroup = TextureStylesBean(textureStyles.map { StyleEntry(it.id, 0, it.titleRes) })

    /** Style groups loaded from config (none in this build; getStyleGroups falls back to defaultGroup). */
    @JvmField
    val groups = ArrayList<TextureStylesBean>()



    /**
     * As a data class, two controls with the same title, intensity and unlock types are equal. The
     * unlock types are private and can be reached only through resolveUnlockType.
     */
    data class TextureControlValue(
        val titleRes: Int,
        val intensity: Float,
        private val referrerUnlockType: Int,
        private val unLockType: Int
    ) {

        /** Non-pro users coming from ads get the referrer unlock type. */
        fun resolveUnlockType(): Int {
            val ctx = AppApplication.appContext
            val subManager =
                SubscriptionManager.getInstance12(ctx)

            var adTest: Boolean
            // When isPro() is true, adTest is forced to false, so the result is always unLockType.
            if (subManager.isPro()) {
                adTest = false
            } else {
                // The ad-test flag counts only when DebugFlags.isDebug is false, while the second
                // flag counts on its own. ctx!! throws if appContext has not been set.
                adTest = (PrefsHelper.readPrefBoolean(ctx!!, "AppData", "getInstance(...)", "key_user_from_ad_test", false) &&
                        !DebugFlags.isDebug) ||
                        PrefsHelper.readPrefBoolean(ctx!!, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false)
            }


            return if (adTest) {
                referrerUnlockType
            } else {
                unLockType
            }

        }

    }

    /**
     * The primary and secondary constructors differ in arity and parameter types, so calls resolve
     * without clashing. For example, TextureStyle(7, 40f, icon, name) yields id 7, titleRes name,
     * and a single control at intensity 40 with both unlock types 0.
     */
    data class TextureStyle(
        @JvmField val id: Int,
        @JvmField val titleRes: Int,
        val defaultControlValues: List<TextureControlValue>
    ) {
        /** A listed style with one intensity (0..100) under its name; the icon is not kept. */
        constructor(id: Int, intensity: Float, iconRes: Int, nameRes: Int) :
            this(id, nameRes, listOf(TextureControlValue(nameRes, intensity, 0, 0)))
    }
}
