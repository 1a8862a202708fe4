/*
 * Controller holding one mutable boolean flag, false by default.
 */
package app.editor4

class FlagController : BaseEditController() {

    var flag = false
}
