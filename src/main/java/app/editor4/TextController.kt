package app.editor4

/**
 * Adds no behaviour; everything comes from BaseEditController.
 */
class TextController : BaseEditController()
