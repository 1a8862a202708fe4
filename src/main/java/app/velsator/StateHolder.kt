/*
 * A mutable holder for one SelectiveGuideView, which stays null until a caller assigns state.
 */
package app.velsator

class StateHolder {

    var state: SelectiveGuideView? = null
}
