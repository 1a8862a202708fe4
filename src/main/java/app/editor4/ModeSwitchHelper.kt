/*
 * Subclass of the base controller with no members of its own.
 */
package app.editor4

class ModeSwitchHelper: BaseEditController() {

}
