/*
 * Controller with no members beyond those of BaseEditController.
 */
package app.editor4

class MaskController : BaseEditController() {

}
