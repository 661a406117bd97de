package app.lorritec.keyboard

/** The parts of a backup that an export or import can skip, each with the name the user reads. */
object BackupSections {
    enum class SkippedKind(val labelRes: Int) {
        CUSTOM_WORDS(R.string.backup_kind_custom_words),
        DISABLED_WORDS(R.string.backup_kind_disabled_words),
    }
}

/** The lambdas that the import messages hand to list builders; [kind] 0 names a skipped kind. */
class ImportMessageLambdas(private val kind: Int, private val pd: ResourceStringProvider) :
    (BackupSections.SkippedKind) -> CharSequence {
    override fun invoke(skipped: BackupSections.SkippedKind): CharSequence = when (kind) {
        0 -> pd.getString(skipped.labelRes)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
