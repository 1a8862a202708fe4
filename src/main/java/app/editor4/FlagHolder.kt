package app.editor4

/**
 * Flag 持有器
 */
class FlagHolder: BaseEditController()  {

    /**
     * Flag 标记
     */
    var flag = false
}
