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
)
