/*
 * A named HashMap type from Int keys to Float values, adding no behavior.
 */
package app.edit2

class IntFloatMap : HashMap<Int, Float>()
