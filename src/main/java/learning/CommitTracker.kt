package learning

/** The texts committed into fields, latest last, each with how sure the keyboard is that the user meant it. */
class CommitTracker {
    enum class Evidence { EXPLICIT_OR_VERIFIED_LITERAL }

    class Commit(@JvmField val text: String, @JvmField val packageName: String?, @JvmField val evidence: Evidence)

    @JvmField val commits: MutableList<Commit> = ArrayList()

    fun note(text: String, packageName: String?, evidence: Evidence) {
        commits.add(Commit(text, packageName, evidence))
    }
}
