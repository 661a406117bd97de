package app.lorritec.keyboard

/** Holds the item that an [ItemCallback] is told of. */
interface ItemHolder {
    val item: Any?
}

/** Told of the item an [ItemHolder] holds. */
fun interface ItemCallback {
    fun invoke(item: Any?)
}
