package app.redirect

/** Rewrites the links in a text; the text is returned as it is when nothing changes. */
interface UrlRewriter {
    fun redirect(url: String): String
}

/** Link cleaning rules: the providers by name, in the order they apply. */
class RedirectConfig(@JvmField val rules: Map<String, Provider>) {
    val providers: Map<String, Provider> get() = rules
}
