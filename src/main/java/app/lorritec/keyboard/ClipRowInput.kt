package app.lorritec.keyboard

/** Input describing one clipboard row. */
internal data class ClipRowInput(
    val id: Long,
    val text: String,
    val timestampMs: Long,
    val isPrivate: Boolean,
    val isOtp: Boolean,
    val isPendingDeletion: Boolean = false,
    val safeProvenance: Boolean,
    val ownerEnrolled: Boolean,
    val expiresAtMs: Long?,
) {
    /** The concept recall build's names: the row's list order, its time and its expiry. */
    val order: Long get() = id
    val timestamp: Long get() = timestampMs
    val expiry: Long? get() = expiresAtMs
}
