/*
 * Keeps an Int-to-String map behind one lazily created shared instance; getInstance locks only
 * while the instance is still null.
 */
package app.edit2

class TextCache {

    val map = HashMap<Int, String>()

    fun get(i:Int): String {
        // A missing key returns an empty string, the same as a stored empty value.
        if (map.isEmpty() || !map.containsKey(i)) {
            return ""
        }
        return map[i]!!
    }

    fun remove(i:Int) {
            map.remove(i)
    }

    fun put(i:Int,value:String){
        if (map[i] != null && map[i] == value) return
        map[i] = value
    }

    companion object {

        @Volatile
        @JvmField var instance: TextCache? = null

        fun getInstance(): TextCache {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = TextCache()
                    }
                }
            }
            return instance!!
        }
    }
}
