package app.editor4

/**
 * 占位控制器
 */
class EmptyController : BaseEditController() {
}
