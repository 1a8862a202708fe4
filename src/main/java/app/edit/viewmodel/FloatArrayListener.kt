package app.edit.viewmodel

/** Receives the reshape mesh values computed by the GL filter. */
fun interface FloatArrayListener {
    fun onValues(values: FloatArray)
}
