package app.edit2

/** One detected face's adjust values, keyed by adjust id (1002..1010). */
class FaceParamsMap : HashMap<Int, Float>()
