package app.edit2

/**
 * Iteration follows insertion order. Putting an existing key again updates its value but keeps its
 * original position.
 */
class IntFloatMap2 : java.util.LinkedHashMap<Int, Float>()
