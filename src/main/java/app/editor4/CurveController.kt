/*
 * Controller holding only a mutable propertyKey and an empty nested Placeholder class.
 */
package app.editor4

class CurveController : BaseEditController() {

    var propertyKey = 0

    class Placeholder
}
