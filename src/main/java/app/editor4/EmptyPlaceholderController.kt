package app.editor4

/**
 * 空白占位控制器
 */
class EmptyPlaceholderController: BaseEditController() {
}
