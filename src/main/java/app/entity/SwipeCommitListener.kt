package app.entity

/** Told when a swipe's words start to be committed, before the result is dispatched to the field. */
fun interface SwipeCommitListener {
    operator fun invoke()
}
