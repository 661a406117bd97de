package app.lorritec.keyboard

/** Builds a summary a line at a time from string resources (the backup import summary). */
object ResourceLines {
    /** Appends the string [resId] formatted with [args], then [separator], to [out]. */
    @JvmStatic
    fun appendLine(strings: ResourceStringProvider, resId: Int, args: Array<Any>, out: StringBuilder, separator: Char) {
        out.append(strings.getString(resId, *args))
        out.append(separator)
    }
}
