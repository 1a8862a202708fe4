/*
 * Declares one accessor returning the current ClothesRecognizeLambda held by implementers.
 */
package app.core

interface StateHolder {
    fun getState(): ClothesRecognizeLambda
}
