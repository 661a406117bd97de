package app.lorritec.keyboard

/** Turns a request URL into the link that is shown for it, or null. */
fun interface LinkResolver {
    fun invoke(requestUrl: String): String?
}
