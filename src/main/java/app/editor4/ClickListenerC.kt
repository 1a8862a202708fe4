/*
 * An edit controller that adds no members to BaseEditController.
 */
package app.editor4

class ClickListenerC : BaseEditController() {
}
