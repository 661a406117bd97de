package app.lorritec.keyboard

/** Input describing one clipboard row. */
internal data class ClipRowInput(
    @JvmField val id: Long,
    @JvmField val text: String,
    val timestampMs: Long,
    @JvmField val isPrivate: Boolean,
    @JvmField val isOtp: Boolean,
    val isPendingDeletion: Boolean = false,
    @JvmField val safeProvenance: Boolean,
    @JvmField val ownerEnrolled: Boolean,
    val expiresAtMs: Long?,
) {
    /** The concept recall build's names: the row's list order, its time and its expiry. */
    val order: Long get() = id
    val timestamp: Long get() = timestampMs
    val expiry: Long? get() = expiresAtMs
}
