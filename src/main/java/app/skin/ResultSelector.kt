/*
 * Function object that returns the value of a portrait recognition result, which may be null.
 */
package app.skin

class ResultSelector : (PortraitRecognizeLambda.Result) -> Any? {
    override fun invoke(result: PortraitRecognizeLambda.Result): Any? {
        return result.value
    }

}
