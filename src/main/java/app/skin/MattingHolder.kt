/*
 * Mutable box for the current PortraitMatting engine, which is null until one is built.
 */
package app.skin

import com.android.algo.portraitmatting.PortraitMatting

class MattingHolder {
    var matting: PortraitMatting? = null
}
