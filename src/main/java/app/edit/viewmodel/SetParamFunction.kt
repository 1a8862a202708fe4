/*
 * Function object that forwards its three arguments unchanged to the receiver's setBlushStrength.
 */
package app.edit.viewmodel

import app.edit2.MakeupContourBlushInfoManager

class SetParamFunction(private val receiver: MakeupContourBlushInfoManager) :
    (Int, String, Float) -> Unit {
     override fun invoke(p1: Int, p2: String, p3: Float) {
        receiver.setBlushStrength(p1, p2, p3)
    }
}
