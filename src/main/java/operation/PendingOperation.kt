package operation

/** Something that becomes ready later; await suspends until it is. */
interface PendingOperation {
    suspend fun await()
}
