package app.vietnamese

/** Status codes of the brain process's rewrite replies ("status" in what 2). */
enum class BrainStatus(val code: Int) {
    OK(0),
    ENGINE_UNAVAILABLE(1),
    BAD_REQUEST(2),
    MODEL_UNAVAILABLE(3),
    CANCELLED(4),
    BUSY(5),
    BACKEND_ERROR(6),
    REJECTED(7),
}
