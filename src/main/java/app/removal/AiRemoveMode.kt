package app.removal

/**
 * The cloud remove model: ERASE uses "inpaint", RESTORE uses "inpaint-flux" (RemoveTaskProcessor).
 */
enum class AiRemoveMode {
    ERASE,
    RESTORE
}
